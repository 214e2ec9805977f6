/*
 * Opens a titled page for a tag, passing the tag, the isSearch flag and the keyword through as
 * extras unchanged; the title is the tag's name, or empty when the tag is null.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.base.activity.TitledPageActivity;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * All albums of a tag or a search (its list comes with the simple pages).
 */
public class MoreStoryAblumListActivity extends TitledPageActivity {

    public static void startActivity(Context context, TagBean tag, boolean isSearch, String keyword) {
        CommonUtils.startActivity(context, new Intent(context, MoreStoryAblumListActivity.class).putExtra("tag", tag).putExtra("isSearch", isSearch).putExtra("keyword", keyword).putExtra("title", tag == null ? "" : tag.getTagname()));
    }
}
