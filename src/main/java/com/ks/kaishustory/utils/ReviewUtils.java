/*
 * Opens the comment list for a given story; a null story does nothing.
 */
package com.ks.kaishustory.utils;

import android.content.Context;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.simple.StoryOrSpecialCommentListActivity;

/**
 * Opens the comments of a story.
 */
public class ReviewUtils {

    public static void Jump2List(Context context, StoryBean story) {
        if (story != null) {
            StoryOrSpecialCommentListActivity.showStoryComments(context, story);
        }
    }
}
