/*
 * A download-aware row holder: ylcDownloadState asks the download manager about the story and
 * picks one of the update methods. Each update method sets the ring's progress and switches
 * between the ring and the iv_state icon. The id field records the task this row was last bound
 * to, so the owning adapter can check that a progress callback still belongs to this row before
 * drawing it. Section rows have neither view, so the constructor and ylcDownloadState skip them.
 */
package com.ks.kaishustory.adapter.groupadapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.StoryBean;

/**
 * A row of a grouped list that shows its story's download state in iv_state and the progress
 * ring (both absent from section rows). Bound to a task id through setDownloadId.
 */
public class BaseGroupViewHolderDownload extends RecyclerView.ViewHolder {

    protected DonutProgress progressBar;
    protected ImageView iv_state;
    protected String id;

    public BaseGroupViewHolderDownload(View itemView) {
        super(itemView);
        progressBar = (DonutProgress) itemView.findViewById(R.id.progress);
        iv_state = (ImageView) itemView.findViewById(R.id.iv_state);
        // The ring counts in percent, matching the 0 to 100 values the update methods pass.
        if (progressBar != null) {
            progressBar.setMax(100);
        }
    }

    public void setDownloadId(String id) {
        this.id = id;
    }

    protected void updateDownloaded() {
        progressBar.setProgress(100);
        progressBar.setVisibility(View.INVISIBLE);
        iv_state.setVisibility(View.VISIBLE);
        iv_state.setImageResource(R.drawable.down_over);
    }

    protected void updateDownloading(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        iv_state.setVisibility(View.INVISIBLE);
    }

    protected void updateNotDownloaded() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.INVISIBLE);
        iv_state.setVisibility(View.VISIBLE);
        iv_state.setImageResource(R.drawable.down_begin);
    }

    protected void updateExceptionDownloaded(int progress) {
        progressBar.setProgress(progress);
        progressBar.setVisibility(View.INVISIBLE);
        iv_state.setVisibility(View.VISIBLE);
        // A partial download, such as progress 40, shows the exception icon; zero progress shows
        // the plain start icon, as if the download never began.
        iv_state.setImageResource(progress > 0 ? R.drawable.down_eception : R.drawable.down_begin);
    }

    protected void updateWait(int progress) {
        // A waiting task is drawn like a running one, with its ring at the given progress.
        updateDownloading(progress);
    }

    /** Draws the story's state as the download manager knows it and registers the listener. */
    public void ylcDownloadState(AliyunDownListener listener, String downloadId) {
        // Rows without the ring or icon, and empty ids, are left as they are and get no listener.
        if (TextUtils.isEmpty(downloadId) || iv_state == null || progressBar == null) {
            return;
        }
        AliyunKsDownManager manager = AliyunKsDownManager.getInstance();
        StoryBean item = manager.getItem(downloadId);
        if (item == null) {
            updateNotDownloaded();
            return;
        }
        manager.addFileDownloadListener(listener);
        // The checks run in this order: waiting, then finished, then downloading. Anything else
        // the manager knows is drawn as stopped, with its saved progress.
        if (manager.isWaitingRRR(item.getIdTypeKey())) {
            updateWait(manager.getProgressRRR(item.getIdTypeKey(), item.getPath()));
        } else if (manager.isFinishRRR(downloadId, item.getPath())) {
            updateDownloaded();
        } else if (manager.isDownloadingRRR(item.getIdTypeKey())) {
            updateDownloading(manager.getProgressRRR(item.getIdTypeKey(), item.getPath()));
        } else {
            updateExceptionDownloaded(manager.getProgressRRR(item.getIdTypeKey(), item.getPath()));
        }
    }
}
