/*
 * Opens the course page with the course id under storyid and an empty title. Opened from the
 * course tab, it also carries camp, stage, product id and path; opened from a message, it carries
 * camp, stage and comment id. The stage's course list is handed over separately through the static
 * courseZhimings field, which every instance shares and which stays set until the next assignment.
 */
package com.ks.kaishustory.pages.trainingcamp;

import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.base.activity.TitledPageActivity;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

/**
 * A training-camp course video (its player comes with the camp pages).
 */
public class CampCourseDetailActivity extends TitledPageActivity {

    /** The courses of the stage the page was opened from, handed over by the course tab. */
    public static List<CampCourseItemData> courseZhimings;

    public static void startActivity(Context context, long courseId, long campId, long stageId, String productId, String path) {
        CommonUtils.startActivity(context, new Intent(context, CampCourseDetailActivity.class).putExtra("storyid", courseId).putExtra("campId", campId)
                .putExtra("stageId", stageId).putExtra("productId", productId).putExtra("path", path).putExtra("title", ""));
    }

    public static void startActivity(Context context, long courseId) {
        CommonUtils.startActivity(context, new Intent(context, CampCourseDetailActivity.class).putExtra("storyid", courseId).putExtra("title", ""));
    }

    /** From a message: the course note (comment) it points at. */
    public static void startActivity(Context context, long contentId, long campId, int stageId, long commentId) {
        // The int stage id is widened so that stageId is stored as a long, as the first starter
        // stores it.
        CommonUtils.startActivity(context, new Intent(context, CampCourseDetailActivity.class).putExtra("storyid", contentId).putExtra("campId", campId)
                .putExtra("stageId", (long) stageId).putExtra("commentId", commentId).putExtra("title", ""));
    }
}
