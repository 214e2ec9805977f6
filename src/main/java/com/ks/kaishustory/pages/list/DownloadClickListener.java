/*
 * Download-all button handler. Logged-in users get an analytics event named after the current
 * album, when one is loaded, and then the activity's first download step. Other users are sent to
 * the login screen with the argument 2.
 */
package com.ks.kaishustory.pages.list;

import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;

/**
 * @description 下载整个专辑
 */

class DownloadClickListener implements View.OnClickListener {

    final SystemAblumListActivity activity;

    DownloadClickListener(SystemAblumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (KaishuApplication.isLogined()) {
            // Analytics is skipped when no album is loaded, but the download step still runs.
            if (SystemAblumListActivity.getCurrentAblum() != null) {
                AnalysisBehaviorPointRecoder.album_alldownload(SystemAblumListActivity.getCurrentAblum().getAblumname());
            }
            activity.downloadAblumStep1();
        } else {
            LoginByPhoneActivity.startActivity(activity.getContext(), 2);
        }
    }
}
