package com.ks.kaishustory.utils;

import android.content.Context;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.simple.StoryOrSpecialCommentListActivity;

/**
 * Entry to a story's comments from its row.
 */
public class ReviewUtils {

    public static void Jump2List(Context context, StoryBean story) {
        if (context == null || story == null) {
            return;
        }
        StoryOrSpecialCommentListActivity.showStoryComments(context, story);
    }
}
