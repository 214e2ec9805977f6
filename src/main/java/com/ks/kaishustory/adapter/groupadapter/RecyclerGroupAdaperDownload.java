/*
 * Base for grouped story lists with download rows: one shared listener turns download callbacks
 * into row updates. It finds the row through mViewHolderArray by the task's tag. holderOf drops a
 * row whose id no longer matches, since a recycled holder may now show another story.
 * addDownloadTask queues a story and marks its row as waiting.
 */
package com.ks.kaishustory.adapter.groupadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.HashMap;

/**
 * A grouped list whose story rows show download progress: mViewHolderArray maps a task id to the
 * row last bound for it, and the listener draws the progress on that row while it still shows
 * the task.
 */
public abstract class RecyclerGroupAdaperDownload extends RecyclerView.Adapter {

    protected HashMap<String, BaseGroupViewHolderDownload> mViewHolderArray = new HashMap<>();

    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            BaseGroupViewHolderDownload holder = holderOf((String) task.getTag());
            if (holder != null) {
                holder.updateDownloaded();
            }
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            BaseGroupViewHolderDownload holder = holderOf((String) task.getTag());
            if (holder != null) {
                // Float division gives the percent, so 512 of 2048 bytes is 25. An unknown total
                // of 0 draws 0 instead of dividing by zero.
                holder.updateDownloading(totalBytes == 0 ? 0 : (int) ((float) soFarBytes / totalBytes * 100));
            }
        }
    };

    private BaseGroupViewHolderDownload holderOf(String taskId) {
        BaseGroupViewHolderDownload holder = mViewHolderArray.get(taskId);
        // A null tag, or a holder rebound to another task, yields null, so stale rows are never
        // drawn on.
        return holder != null && taskId != null && taskId.equals(holder.id) ? holder : null;
    }

    public AliyunDownListener getFileDownloadListener() {
        return myFileDownloadListener;
    }

    /** Queues the story; the row shows waiting when the download was accepted. */
    protected void addDownloadTask(Context context, StoryBean item, AliyunDownListener listener) {
        if (context != null && KaishuDownUtils.addDownloadTask(context, item, listener)) {
            // Here the map is looked up by the story's id-type key, while the listener looks it up
            // by the task's tag.
            BaseGroupViewHolderDownload holder = holderOf(item.getIdTypeKey());
            if (holder != null) {
                holder.updateWait(0);
            }
        }
    }

    public abstract void setIDowloadAllClickListener(IDowloadAllClick listener);

    public abstract void setIDownOneListener(IDowloadOneClick listener);
}
