/*
 * Keeps a download icon and a circular progress ring in step with the download state of the story
 * that is currently playing, for activities built on this class. initView must run first, because
 * every other method writes to the two views it looks up. subUpdateDownLoadState asks the download
 * manager which state a story is in and calls one of the update methods to draw it. After that the
 * listener redraws the views live, but only for events whose task tag matches the playing story's
 * id key, and onDestroy unregisters it.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;
import android.view.View;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;

public abstract class StoryPlayingFatherSelfCustomizeShareAndDownload extends AbstractActivitySelfCustomizeShare {

    protected SimpleDraweeView view_download;
    protected DonutProgress progressView;

    /**
     * Each callback first lets the parent listener run, then draws only when the task tag equals
     * the playing story's id key. Events for other downloads, or events while nothing is playing,
     * are ignored.
     */
    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            StoryBean storyBean = PlayingControlHelper.getPlayingStory();
            if (storyBean != null && storyBean.getIdTypeKey().equals(task.getTag())) {
                view_download.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(view_download, R.drawable.ic_playing_dowloaed2);
                progressView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            StoryBean storyBean = PlayingControlHelper.getPlayingStory();
            if (storyBean != null && storyBean.getIdTypeKey().equals(task.getTag())) {
                view_download.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
                // The float cast keeps the division from truncating: 512 of 2048 bytes gives 0.25
                // * 100 = 25, where integer division would give 0. When totalBytes is 0 the ring
                // stays at 0.
                int progress = 0;
                if (totalBytes != 0) {
                    progress = (int) ((soFarBytes / (float) totalBytes) * 100);
                }
                progressView.setProgress(progress);
            }
        }
    };

    /**
     * Hides the ring and the state icon that a list row finds by id in its own view holder.
     */
    protected void hideDownloadViews(BaseViewHolder holder) {
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // The starting look is the same as updateNotDownloaded: ring hidden and the plain download
        // icon shown.
        progressView = (DonutProgress) findViewById(R.id.progress);
        progressView.setVisibility(View.INVISIBLE);
        view_download = (SimpleDraweeView) findViewById(R.id.view_download);
        FrescoUtils.bindFrescoFromResource(view_download, R.drawable.ic_playing_down2);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the parent teardown so that callbacks stop reaching this
        // activity's views.
        DownloaderManager.getInstance().removeFileDownloadListener(myFileDownloadListener);
        super.onDestroy();
    }

    /**
     * A null story returns early and leaves the views as they are.
     */
    protected void subUpdateDownLoadState(StoryBean storyBean) {
        if (storyBean == null) {
            return;
        }
        String storyId = storyBean.getIdTypeKey();
        // No record for this id key means the story was never queued, so the not-downloaded look
        // is drawn and no listener is added.
        StoryBean storyBeanDownloaded = AliyunKsDownManager.getInstance().getItem(storyId);
        if (storyBeanDownloaded != null) {
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
        } else {//没有录音文件
            updateNotDownloaded();
            return;
        }
        // While the manager is not ready, no branch runs and the views keep their current look.
        // The checks run in a fixed order: waiting, then finished at the stored path, then
        // downloading. Anything else is drawn as an error.
        if (AliyunKsDownManager.getInstance().isReady()) {
            if (AliyunKsDownManager.getInstance().isWaitingRRR(storyId)) {
                updateWait(storyBeanDownloaded);
            } else if (AliyunKsDownManager.getInstance().isFinishRRR(storyId, storyBeanDownloaded.getPath())) {
                updateDownloaded();
            } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(storyId)) {
                updateDownloading(storyBeanDownloaded);
            } else {
                updateExceptionDownloaded(storyBeanDownloaded);
            }
        }
    }

    protected void updateDownloaded() {
        view_download.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(view_download, R.drawable.ic_playing_dowloaed2);
        progressView.setVisibility(View.INVISIBLE);
    }

    protected void updateDownloading(StoryBean storyBeanDownloaded) {
        int progress = AliyunKsDownManager.getInstance().getProgressRRR(storyBeanDownloaded.getIdTypeKey(), storyBeanDownloaded.getPath());
        view_download.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        progressView.setProgress(progress);
    }

    /**
     * The progress value goes onto the ring even though the ring is hidden, so it is already
     * filled in if the ring is shown again. The toast tells the user the download failed.
     */
    protected void updateExceptionDownloaded(StoryBean storyBeanDownloaded) {
        int progress = AliyunKsDownManager.getInstance().getProgressRRR(storyBeanDownloaded.getIdTypeKey(), storyBeanDownloaded.getPath());
        view_download.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(view_download, R.drawable.ic_playing_eception3);
        progressView.setVisibility(View.INVISIBLE);
        progressView.setProgress(progress);
        ToastUtil.showMessage("下载异常 点击重试尝试");
    }

    protected void updateNotDownloaded() {
        view_download.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(view_download, R.drawable.ic_playing_down2);
        progressView.setProgress(0);
        progressView.setVisibility(View.INVISIBLE);
    }

    /**
     * A queued download shows the ring with whatever progress the manager reports for it, and
     * hides the icon.
     */
    protected void updateWait(StoryBean storyBeanDownloaded) {
        progressView.setVisibility(View.VISIBLE);
        int progress = AliyunKsDownManager.getInstance().getProgressRRR(storyBeanDownloaded.getIdTypeKey(), storyBeanDownloaded.getPath());
        progressView.setProgress(progress);
        view_download.setVisibility(View.INVISIBLE);
    }
}
