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
            // Logged in but with _access$900 null, the click does nothing.
            if (AccomCourseDetailActivity._access$900(this.activity) != null) {
                AnalysisBehaviorPointRecoder.parentingDetailDownload(AccomCourseDetailActivity._access$100(this.activity), AccomCourseDetailActivity._access$1000(this.activity));
                StoryBean storyBean = AccomCourseDetailActivity._access$1100(this.activity);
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
