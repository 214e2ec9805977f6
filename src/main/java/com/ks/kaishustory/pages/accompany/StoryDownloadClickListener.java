/*
 * Click handler that hands a fixed story and download callback to KaishuDownUtils.goDownloading.
 * When that returns true, AccomDownloadHelper.downloadAccomAblum also receives the activity's
 * belong product, and the activity marks the story as waiting.
 */
package com.ks.kaishustory.pages.accompany;

import android.view.View;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.KaishuDownUtils;

/**
 * Download button that starts downloading the given story.
 */
class StoryDownloadClickListener implements View.OnClickListener {
    final AccomCourseDetailActivity activity;
    final AliyunDownListener fileDownloaderCallback;
    final StoryBean item;

    StoryDownloadClickListener(AccomCourseDetailActivity activity, StoryBean storyBean, AliyunDownListener aliyunDownListener) {
        this.activity = activity;
        this.item = storyBean;
        this.fileDownloaderCallback = aliyunDownListener;
    }

    /**
     * The item and callback are fixed at construction, so every click repeats the same request.
     */
    public void onClick(View v) {
        // The album download and the waiting state happen only when goDownloading accepts the
        // task.
        if (KaishuDownUtils.goDownloading(this.item, this.fileDownloaderCallback)) {
            // The product comes from the static getBelongProduct, not from item, so it is whatever
            // the activity holds at click time.
            AccomDownloadHelper.downloadAccomAblum(AccomCourseDetailActivity.getBelongProduct());
            this.activity.updateWait(this.item);
        }
    }
}
