package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.TagBean;

/**
 * Stories of a tag (its list comes with the list pages).
 */
public class TagStoryListActivity extends KSAbstractActivity {

    public static void startActivity(Context context, TagBean tagBean) {
        Intent intent = new Intent(context, TagStoryListActivity.class);
        intent.putExtra("tag", tagBean);
        intent.putExtra("title", tagBean == null ? "" : tagBean.title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected String getTitleName() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String getUmPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
