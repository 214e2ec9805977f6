/*
 * Mirrors the page's own story download in two views. While bytes arrive, the icon is hidden and
 * the bar shows a percentage; on completion the bar is hidden and the icon shows the finished
 * drawable. Both callbacks run AliyunDownListener's behaviour first, then compare the task tag
 * with the story's id-type key. One listener can therefore receive many tasks' events while
 * reacting only to this page's.
 */
package com.ks.kaishustory.pages.accompany;

import android.text.TextUtils;
import android.view.View;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;

import com.ks.kaishustory.R;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Updates the download icon and progress bar for the story shown on this page.
 */
class DownloadProgressListener extends AliyunDownListener {
    final AccomCourseDetailActivity activity;

    DownloadProgressListener(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    public void completed(BaseDownloadTask task) {
        // The superclass runs on every event, matched or not.
        super.completed(task);
        // Events for other download tasks are ignored; only the task whose id equals this story's
        // id-type key changes the views.
        if (!TextUtils.isEmpty((String) task.getTag()) && AccomCourseDetailActivity.getStoryInfo(this.activity) != null && ((String) task.getTag()).equals(AccomCourseDetailActivity.getStoryInfo(this.activity).getIdTypeKey())) {
            // Visibility 0 is VISIBLE and 4 is INVISIBLE: the done icon replaces the progress bar.
            AccomCourseDetailActivity.getDownloadIcon(this.activity).setVisibility(View.VISIBLE);
            FrescoUtils.bindFrescoFromResource(AccomCourseDetailActivity.getDownloadIcon(this.activity), R.drawable.down_over);
            AccomCourseDetailActivity.getDownloadProgress(this.activity).setVisibility(View.INVISIBLE);
        }
    }

    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.progress(task, soFarBytes, totalBytes);
        // Same tag check as completed: an empty tag, missing story info or a different key leaves
        // the views alone.
        if (!TextUtils.isEmpty((String) task.getTag()) && AccomCourseDetailActivity.getStoryInfo(this.activity) != null && ((String) task.getTag()).equals(AccomCourseDetailActivity.getStoryInfo(this.activity).getIdTypeKey())) {
            AccomCourseDetailActivity.getDownloadIcon(this.activity).setVisibility(View.INVISIBLE);
            AccomCourseDetailActivity.getDownloadProgress(this.activity).setVisibility(View.VISIBLE);
            int progress = 0;
            // An unknown total of 0 leaves the progress at 0 instead of dividing by zero.
            if (totalBytes != 0) {
                // The float cast keeps the division from truncating to 0; 512 of 2048 bytes gives
                // 25.
                progress = (int) (((float) soFarBytes) / totalBytes * 100.0f);
            }
            // The cast truncates, so 1023 of 2048 bytes shows 49, not 50; the value stays within 0
            // to 100 while soFarBytes does not exceed totalBytes.
            AccomCourseDetailActivity.getDownloadProgress(this.activity).setProgress(progress);
        }
    }
}
