/*
 * Works like RecyclerArrayAdaperDownload_V1, but for a BaseSectionQuickAdapter over SectionEntity
 * items whose rows show download state in R.id.progress and R.id.iv_state, read through each
 * BaseViewHolder per call. The shared AliyunDownListener routes completed and progress callbacks
 * to a holder from mViewHolderArray only after checkCurrentHolderRRR confirms the row's tag
 * carries the same key. addDownloadTask checks an item and starts it through
 * KaishuDownUtils.goDownloading. ylcDownloadState picks a row's look from AliyunKsDownManager,
 * using downloadId for every lookup.
 */
package com.ks.kaishustory.adapter.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.CampCourseDetailBean;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.HashMap;
import java.util.List;

public abstract class RecyclerArrayAdaperDownload_V2<T extends SectionEntity, K extends BaseViewHolder> extends BaseSectionQuickAdapter<T, K> {

    /**
     * Set by convert to the last bound row's views; the update methods do not read these fields.
     */
    protected DonutProgress progressBar;
    protected ImageView iv_state;

    /**
     * Maps a key to a holder; nothing in this class fills it, and each entry is checked against
     * the row's tag before use.
     */
    protected HashMap<String, BaseViewHolder> mViewHolderArray;
    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            // The task's tag serves as the download key for the lookup.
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
                // Whole percent, e.g. 750 of 1000 bytes gives 75; a zero total stays 0.
                progress = (int) ((float) soFarBytes / (float) totalBytes * 100);
            }
            updateDownloading(holder, progress, 0);
        }
    };

    public RecyclerArrayAdaperDownload_V2(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, sectionHeadResId, data);
        if (mViewHolderArray == null) {
            mViewHolderArray = new HashMap<>();
        }
    }

    /**
     * Returns the holder only when its convert view's tag is a StoryBean or
     * CampCourseDetailBean.CourseDetail whose getIdTypeKey equals taskId; any other tag, or none,
     * gives null.
     */
    private BaseViewHolder checkCurrentHolderRRR(String taskId) {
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

    private void updateHoldeWait(String taskId) {
        BaseViewHolder holder = checkCurrentHolderRRR(taskId);
        if (holder == null) {
            return;
        }
        updateWait(holder, 0);
    }

    /**
     * item must not be null. An empty key or an already finished file shows a toast and stops;
     * with no network connection the method does nothing and shows no message.
     */
    protected void addDownloadTask(StoryBean item, AliyunDownListener fileDownloaderCallback) {
        if (TextUtils.isEmpty(item.getIdTypeKey())) {
            ToastUtil.showMessage("下载Id为空");
            return;
        }else if(AliyunKsDownManager.getInstance().isFinishRRR(item.getIdTypeKey(), item.getPath())){
                ToastUtil.showMessage("你已经下载了");
            return;
        }
        if (CommonUtils.isNetworkAvailable()) {
            // On 3G, goDownloading runs only after a click in the tip dialog; the row turns to the
            // waiting ring at 0 only if it returns true.
            if (CommonUtils.is3GConnected()) {
                CommonUtils.show3GDownloadTipDialog(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (KaishuDownUtils.goDownloading(item, fileDownloaderCallback)) {
                            updateHoldeWait(item.getIdTypeKey());
                        }
                    }
                });
            } else {
                if (KaishuDownUtils.goDownloading(item, fileDownloaderCallback)) {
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
     * Hides both views so the row shows no download state.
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


    /**
     * Resets the ring to 0, so a reused row shows no progress left over from its earlier item.
     */
    protected void updateNotDownloaded(BaseViewHolder holder) {
        ((DonutProgress) holder.getView(R.id.progress)).setProgress(0);
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
        ((ImageView) holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
    }

    /**
     * Over 0 shows down_eception and 0 shows down_begin; e.g. 30 gives the error icon, with the
     * hidden ring kept at 30.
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
     * Same look as updateDownloading; updateHoldeWait uses it with 0 after a task is queued.
     */
    protected void updateWait(BaseViewHolder holder, int progress) {
        if (holder.getView(R.id.progress).getVisibility() != View.VISIBLE) {
            holder.getView(R.id.progress).setVisibility(View.VISIBLE);
        }
        ((DonutProgress) holder.getView(R.id.progress)).setProgress(progress);
        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }


    protected void ylcDownloadState(BaseViewHolder holder, String downloadId) {
        // A null holder or id does nothing; an empty id still reaches the manager.
        if (holder == null || downloadId == null) {
            return;
        }
        StoryBean item = AliyunKsDownManager.getInstance().getItem(downloadId);
        // An item not known to the manager is drawn as not downloaded.
        if (item == null) {
            updateNotDownloaded(holder);
            return;
        }
        // The listener is added before the ready check; when the manager is not ready, the row
        // keeps its old look, which may belong to an earlier item.
        AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
        if (!AliyunKsDownManager.getInstance().isReady()) {
            return;
        }
        // Checked in the order waiting, finished, downloading, all by downloadId; any other state
        // falls through to the failed look with its stored progress.
        if (AliyunKsDownManager.getInstance().isWaitingRRR(downloadId)) {
            updateWait(holder, AliyunKsDownManager.getInstance().getProgressRRR(downloadId, item.getPath()));
        } else if (AliyunKsDownManager.getInstance().isFinishRRR(downloadId, item.getPath())) {
            updateDownloaded(holder);
        } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(downloadId)) {
            updateDownloading(holder, AliyunKsDownManager.getInstance().getProgressRRR(downloadId, item.getPath()), 0);
        } else {
            updateExceptionDownloaded(holder, AliyunKsDownManager.getInstance().getProgressRRR(downloadId, item.getPath()));
        }
    }

    @Override
    protected void convert(K helper, T item, int position) {
        progressBar = helper.getView(R.id.progress);
        iv_state = helper.getView(R.id.iv_state);
    }
}
