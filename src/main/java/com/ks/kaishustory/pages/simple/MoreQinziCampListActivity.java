/*
 * Opens a titled page for a tag, putting the tag itself in the "tag" extra and its name in
 * "title"; a null tag gives an empty title, and nothing else is set here.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.base.activity.TitledPageActivity;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * All training camps of a tag (its list comes with the simple pages).
 */
public class MoreQinziCampListActivity extends TitledPageActivity {

    public static void startActivity(Context context, TagBean tag) {
        CommonUtils.startActivity(context, new Intent(context, MoreQinziCampListActivity.class).putExtra("tag", tag).putExtra("title", tag == null ? "" : tag.getTagname()));
    }
}
