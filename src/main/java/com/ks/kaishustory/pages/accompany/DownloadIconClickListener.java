/*
 * Handles taps on the download icon of the course detail page. A logged-in user whose story info
 * has loaded gets an analytics event and a new download task. Progress for that task is reported
 * to the activity's myFileDownloadListener.
 */
package com.ks.kaishustory.pages.accompany;

import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;

/**
 * Download click: users who are not logged in go to phone login with 2.
 */
class DownloadIconClickListener implements View.OnClickListener {
    final AccomCourseDetailActivity activity;

    DownloadIconClickListener(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (KaishuApplication.isLogined()) {
            // Logged in but with getStoryInfo null, the click does nothing.
            if (AccomCourseDetailActivity.getStoryInfo(this.activity) != null) {
                // The event is recorded before the task is added, so a click counts even if adding
                // the task throws.
                AnalysisBehaviorPointRecoder.parentingDetailDownload(AccomCourseDetailActivity.getProductId(this.activity), AccomCourseDetailActivity.getStoryId(this.activity));
                // The story downloaded comes from getDownloadStory; getStoryInfo is only checked
                // for null above.
                StoryBean storyBean = AccomCourseDetailActivity.getDownloadStory(this.activity);
                // The task is registered with myFileDownloadListener so it can update the download
                // views.
                this.activity.addDownloadTask(storyBean, this.activity.myFileDownloadListener);
                return;
            }
            return;
        }
        LoginByPhoneActivity.startActivity(this.activity.getContext(), 2);
    }
}
