package com.ks.kaishustory.pages.trainingcamp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * A training-camp course video (its player comes with the camp pages).
 */
public class CampCourseDetailActivity extends KSAbstractActivity {

    public static void startActivity(Context context, int storyId, long campId, long courseId, String from, String path) {
        open(context, new Intent(context, CampCourseDetailActivity.class).putExtra("storyid", storyId).putExtra("path", path).putExtra("title", ""));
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
