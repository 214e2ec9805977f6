package com.ks.kaishustory.pages.myablum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * Albums of the user, to add a story to (its list comes with the album pages).
 */
public class MyAblumListActivity extends KSAbstractActivity {

    public static void startActivity(Context context, int storyId) {
        open(context, new Intent(context, MyAblumListActivity.class).putExtra("clickStoryId", String.valueOf(storyId)).putExtra("type", "add").putExtra("title", "我的专辑"));
    }

    static void open(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
