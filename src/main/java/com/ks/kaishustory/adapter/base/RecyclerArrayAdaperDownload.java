/*
 * Base RecyclerArrayAdapter for rows that use BaseViewHolderDownload. One shared
 * AliyunDownListener turns completed and progress callbacks into holder updates. It looks the
 * task's tag up in mViewHolderArray and checks it against that holder's id. addDownloadTask starts
 * a download through KaishuDownUtils and, when that succeeds, shows the matching row as waiting.
 */
package com.ks.kaishustory.adapter.base;

import android.content.Context;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.HashMap;
import java.util.List;

public abstract class RecyclerArrayAdaperDownload<T> extends RecyclerArrayAdapter<T> {

    /**
     * Maps a download key to the holder bound to it; nothing in this class adds entries.
     */
    protected HashMap<String, BaseViewHolderDownload> mViewHolderArray;
    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            BaseViewHolderDownload holder = checkCurrentHolderRRR((String) task.getTag());
            if (holder == null) {
                return;
            }
            holder.updateDownloaded();
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            BaseViewHolderDownload holder = checkCurrentHolderRRR((String) task.getTag());
            if (holder == null) {
                return;
            }
            int progress = 0;
            if (totalBytes != 0) {
                // Whole percent from bytes, e.g. 512 of 2048 gives 0.25 * 100 = 25; a zero total
                // leaves 0 instead of dividing by zero.
                progress = (int) ((float) soFarBytes / (float) totalBytes * 100);
            }
            holder.updateDownloading(progress, 0);
        }
    };

    public RecyclerArrayAdaperDownload(Context context) {
        super(context);
        if (mViewHolderArray == null) {
            mViewHolderArray = new HashMap<>();
        }
    }

    /**
     * A holder counts only if it is mapped and its id still equals the key; a null id, or an id
     * changed when the holder was reused for another row, rejects it.
     */
    private BaseViewHolderDownload checkCurrentHolderRRR(String taskId) {
        BaseViewHolderDownload holder = mViewHolderArray.get(taskId);
        if (holder == null) {
            return null;
        }
        if (holder.id == null) {
            return null;
        }
        if (!holder.id.equals(taskId)) {
            return null;
        }
        return holder;
    }

    private void updateHoldeWait(String taskId) {
        BaseViewHolderDownload holder = checkCurrentHolderRRR(taskId);
        if (holder == null) {
            return;
        }
        holder.updateWait(0);
    }

    protected void addDownloadTask(Context context, StoryBean item, AliyunDownListener fileDownloaderCallback) {
        if (context != null) {
            // A null context does nothing; the row switches to the waiting ring at 0 only when the
            // task was added.
            if (KaishuDownUtils.addDownloadTask(context, item, fileDownloaderCallback)) {
                updateHoldeWait(item.getIdTypeKey());
            }
        }
    }

    public List<T> getDatas() {
        return mObjects;
    }

    public AliyunDownListener getFileDownloadListener() {
        return myFileDownloadListener;
    }
}
