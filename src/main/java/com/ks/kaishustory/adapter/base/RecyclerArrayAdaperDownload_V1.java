/*
 * Base BaseQuickAdapter that draws each row's download state into the row's R.id.progress ring and
 * R.id.iv_state icon, looking both up through the given BaseViewHolder on every call. A shared
 * AliyunDownListener sends completed and progress callbacks through checkCurrentHolderRRR. That
 * method accepts a mapped holder only when the row view's tag is a StoryBean or
 * CampCourseDetailBean.CourseDetail with the same key. ylcDownloadState sets a row's look from the
 * state AliyunKsDownManager holds. addDownloadTask validates the item, asks before using mobile
 * data, starts the download and shows the row as waiting.
 */
package com.ks.kaishustory.adapter.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.CampCourseDetailBean;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.HashMap;
import java.util.List;

public abstract class RecyclerArrayAdaperDownload_V1<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Overwritten by convert with the last bound row's views; the update methods below do not read
     * these fields.
     */
    protected DonutProgress progressBar;
    protected ImageView iv_state;
    /**
     * Maps a download key to a holder; an entry is used only after checkCurrentHolderRRR compares
     * the row's tag, because holders are reused for other rows.
     */
    protected HashMap<String, BaseViewHolder> mViewHolderArray;
    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            BaseViewHolder holder = checkCurrentHolderRRR((String) task.getTag());
            if (holder == null) {
                return;
            }
            updateDownloaded(holder);
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            BaseViewHolder holder = checkCurrentHolderRRR((String) task.getTag());
            if (holder == null) {
                return;
            }
            int progress = 0;
            if (totalBytes != 0) {
                // Whole percent, e.g. 300 of 1200 bytes gives 25; a zero total keeps 0.
                progress = (int) ((float) soFarBytes / (float) totalBytes * 100);
            }
            updateDownloading(holder, progress, 0);
        }
    };

    public RecyclerArrayAdaperDownload_V1(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        if (mViewHolderArray == null) {
            mViewHolderArray = new HashMap<>();
        }
    }


    private void updateHoldeWait(String taskId) {
        BaseViewHolder holder = checkCurrentHolderRRR(taskId);
        if (holder == null) {
            return;
        }
        updateWait(holder, 0);
    }

    /**
     * A holder is returned only if it is mapped and its convert view carries a tag of one of the
     * two bean types whose getIdTypeKey equals taskId. No tag, another tag type or another key
     * gives null. Example: tag key A with taskId B returns null.
     */
    protected BaseViewHolder checkCurrentHolderRRR(String taskId) {
        BaseViewHolder holder = mViewHolderArray.get(taskId);
        if (holder == null) {
            return null;
        }
        Object object = holder.getConvertView().getTag();
        if (object != null&&object instanceof StoryBean) {
            StoryBean bean = (StoryBean) object;
            if (bean == null) {
                return null;
            }
            if (!bean.getIdTypeKey().equals(taskId)) {
                return null;
            }
        }else if(object != null&&object instanceof CampCourseDetailBean.CourseDetail){
            CampCourseDetailBean.CourseDetail bean = (CampCourseDetailBean.CourseDetail) object;
            if (bean == null) {
                return null;
            }
            if (!bean.getIdTypeKey().equals(taskId)) {
                return null;
            }
        }else {
            return null;
        }
        return holder;
    }

    /**
     * item must not be null, since its key is read first. An empty key or an already finished file
     * shows a toast and stops; without a network connection nothing happens and no message is
     * shown.
     */
    public void addDownloadTask(AblumBean aBlumBean, StoryBean item, AliyunDownListener fileDownloaderCallback) {
        if (TextUtils.isEmpty(item.getIdTypeKey())) {
            ToastUtil.showMessage("下载ID为空");
            return;
        }else if(AliyunKsDownManager.getInstance().isFinishRRR(item.getIdTypeKey(), item.getPath())){
            ToastUtil.showMessage("你已经下载了");
            return;
        }
        if (CommonUtils.isNetworkAvailable()) {
            // On a 3G connection the download starts only after the user clicks in the tip dialog;
            // otherwise it starts at once. Either way the row shows the waiting ring only if
            // downloadOneStory returns true.
            if (CommonUtils.is3GConnected()) {
                CommonUtils.show3GDownloadTipDialog(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (KaishuDownUtils.downloadOneStory(aBlumBean, item, fileDownloaderCallback)) {
                            updateHoldeWait(item.getIdTypeKey());
                        }
                    }
                });
            } else {
                if (KaishuDownUtils.downloadOneStory(aBlumBean, item, fileDownloaderCallback)) {
                    updateHoldeWait(item.getIdTypeKey());
                }
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    public AliyunDownListener getFileDownloadListener() {
        return myFileDownloadListener;
    }

    /**
     * Hides both the ring and the icon, so neither download state is visible on the row.
     */
    protected void hideDownloadViews(BaseViewHolder holder) {
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }

    protected void updateDownloaded(BaseViewHolder holder) {
        ((DonutProgress) holder.getView(R.id.progress)).setProgress(100);
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
        ((ImageView) holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_over);
    }

    protected void updateDownloading(BaseViewHolder holder, int progress, long task) {
        if (holder.getView(R.id.progress).getVisibility() != View.VISIBLE) {
            holder.getView(R.id.progress).setVisibility(View.VISIBLE);
        }
        ((DonutProgress) holder.getView(R.id.progress)).setProgress(progress);
        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }


    protected void updateNotDownloaded(BaseViewHolder holder) {
        ((DonutProgress) holder.getView(R.id.progress)).setProgress(0);
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
        ((ImageView) holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
    }

    /**
     * Over 0 shows down_eception and 0 shows down_begin, like updateNotDownloaded; the ring is
     * hidden in both cases but keeps the value.
     */
    protected void updateExceptionDownloaded(BaseViewHolder holder, int progress) {
        ((DonutProgress) holder.getView(R.id.progress)).setProgress(progress);
        if (progress > 0) {
            holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
            holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
            ((ImageView) holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_eception);
        } else {
            holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
            holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
            ((ImageView) holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
        }
    }

    /**
     * Same look as updateDownloading; updateHoldeWait calls it with 0 right after a task is
     * queued.
     */
    protected void updateWait(BaseViewHolder holder, int progress) {
        if (holder.getView(R.id.progress).getVisibility() != View.VISIBLE) {
            holder.getView(R.id.progress).setVisibility(View.VISIBLE);
        }
        ((DonutProgress) holder.getView(R.id.progress)).setProgress(progress);
        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }


    /**
     * Leaves isCanDownload false, so a waiting item always gets the waiting ring.
     */
    protected void ylcDownloadState(BaseViewHolder holder, String downloadId) {
        ylcDownloadState(holder, downloadId, false);
    }


    protected void ylcDownloadState(BaseViewHolder holder, String downloadId, boolean isCanDownload) {
        if (holder == null || downloadId == null) {
            return;
        }
        // isCanDownload stays true only when the manager reports nothing downloading; then a
        // waiting item is drawn as not started. Example: true with nothing running gives
        // down_begin instead of the ring.
        if (isCanDownload) {
            isCanDownload = !AliyunKsDownManager.getInstance().isDownloadingRRR();
        }
        StoryBean item = AliyunKsDownManager.getInstance().getItem(downloadId);
        // An item unknown to the manager is drawn as never downloaded.
        if (item == null) {
            updateNotDownloaded(holder);
            return;
        }
        // The listener is added before the ready check. When the manager is not ready, the method
        // returns and the row keeps the views it showed before, which may belong to an earlier
        // item.
        AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
        if (!AliyunKsDownManager.getInstance().isReady()) {
            return;
        }
        // Order matters: waiting, then finished, then downloading, with any other state shown as
        // failed with its stored progress. Waiting and downloading are checked by
        // item.getIdTypeKey(), finished by downloadId.
        if (AliyunKsDownManager.getInstance().isWaitingRRR(item.getIdTypeKey())) {
            if (isCanDownload) {
                updateNotDownloaded(holder);
            } else {
                updateWait(holder, AliyunKsDownManager.getInstance().getProgressRRR(item.getIdTypeKey(), item.getPath()));
            }

        } else if (AliyunKsDownManager.getInstance().isFinishRRR(downloadId, item.getPath())) {
            updateDownloaded(holder);
        } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(item.getIdTypeKey())) {
            updateDownloading(holder, AliyunKsDownManager.getInstance().getProgressRRR(downloadId, item.getPath()), 0);
        } else {
            updateExceptionDownloaded(holder, AliyunKsDownManager.getInstance().getProgressRRR(downloadId, item.getPath()));
        }
    }

    /**
     * Only caches this row's ring and icon in the adapter-wide fields; it draws nothing.
     */
    protected void convert(K helper, T item, int position) {
        progressBar = helper.getView(R.id.progress);
        iv_state = helper.getView(R.id.iv_state);

    }
}
