package com.ks.kaishustory.pages.trainingcamp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;

import java.util.List;

/**
 * A training-camp course video (its player comes with the camp pages).
 */
public class CampCourseDetailActivity extends KSAbstractActivity {

    /** The courses of the stage the page was opened from, handed over by the course tab. */
    public static List<CampCourseItemData> courseZhimings;

    public static void startActivity(Context context, long courseId, long campId, long stageId, String productId, String path) {
        open(context, new Intent(context, CampCourseDetailActivity.class).putExtra("storyid", courseId).putExtra("campId", campId)
                .putExtra("stageId", stageId).putExtra("productId", productId).putExtra("path", path).putExtra("title", ""));
    }

    public static void startActivity(Context context, long courseId) {
        open(context, new Intent(context, CampCourseDetailActivity.class).putExtra("storyid", courseId).putExtra("title", ""));
    }

    /** From a message: the course note (comment) it points at. */
    public static void startActivity(Context context, long contentId, long campId, int stageId, long commentId) {
        open(context, new Intent(context, CampCourseDetailActivity.class).putExtra("storyid", contentId).putExtra("campId", campId)
                .putExtra("stageId", (long) stageId).putExtra("commentId", commentId).putExtra("title", ""));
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
