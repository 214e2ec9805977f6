/*
 * Base adapter for multi-type lists whose rows carry a download control made of a donut progress
 * ring and a state icon. ylcDownloadState reads the download manager's record for an id key,
 * registers the shared listener and paints the row as waiting, finished, downloading or
 * interrupted. addDownloadTask checks the id, the finished state and the network before starting a
 * download, then marks the row as waiting. Download callbacks carry the id key as the task tag.
 * That key is looked up in mViewHolderArray, and the update is applied only if the holder's item
 * view is still tagged with a bean that has the same key.
 */
package com.ks.kaishustory.adapter.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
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

/**
 * Description：有声库，自定义下载，下载监听
 */
public abstract class RecyclerArrayAdaperDownload_V3<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    /**
     * Both fields are reassigned on every convert call, so they hold the views of the row bound
     * last; the update methods below ignore them and look the views up through the holder they are
     * given.
     */
    protected DonutProgress progressBar;
    protected ImageView iv_state;
    /**
     * Maps a download id key to a holder; lookups go through checkCurrentHolderRRR because a
     * recycled holder may by now display another item.
     */
    protected HashMap<String, BaseViewHolder> mViewHolderArray;
    /**
     * One listener instance serves every row: the same object is registered with the manager and
     * returned by getFileDownloadListener, and each callback resolves its row from the task tag,
     * which must be the id key String or the cast fails.
     */
    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            BaseViewHolder viewHolder = checkCurrentHolderRRR((String) task.getTag());
            // No matching holder means the row is gone or rebound to another item, so the event is
            // dropped instead of being drawn onto the wrong row.
            if(viewHolder == null)
                return;
            updateDownloaded(viewHolder);
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            BaseViewHolder viewHolder = checkCurrentHolderRRR((String) task.getTag());
            if(viewHolder == null)
                return;

            // Integer percentage, truncated: 512 of 2048 bytes gives (512/2048)*100 = 25; a zero
            // total leaves it at 0.
            int progress = 0;
            if(totalBytes != 0){
                progress = (int)(((float)soFarBytes/totalBytes)*100);
            }
            updateDownloading(viewHolder,progress,0);
        }
    };

    public RecyclerArrayAdaperDownload_V3(List<T> data) {
        super(data);
        if(mViewHolderArray == null)
            mViewHolderArray = new HashMap<>();

    }

    //按下载ID查找ViewHolder，只有当前绑定的条目仍是该ID时才返回
    private BaseViewHolder checkCurrentHolderRRR(String idKey){
        BaseViewHolder holder = mViewHolderArray.get(idKey);
        if(holder == null){
            return null;
        }
        BaseViewHolder viewHolder = null;

        // The bound bean is read from the item view's tag; only StoryBean and
        // CampCourseDetailBean.CourseDetail are recognised, and any other tag or a different key
        // yields null.
        View v = holder.getConvertView();
        Object obj = v.getTag();
        if(obj != null && obj instanceof StoryBean){
            StoryBean recommend = (StoryBean)obj;
            if(recommend != null){
                if(recommend.getIdTypeKey().equals(idKey)){
                    viewHolder = holder;
                }
            }
        }else if(obj != null && obj instanceof CampCourseDetailBean.CourseDetail){
            CampCourseDetailBean.CourseDetail recommend = (CampCourseDetailBean.CourseDetail)obj;
            if(recommend != null){
                if(recommend.getIdTypeKey().equals(idKey)){
                    viewHolder = holder;
                }
            }
        }

        return viewHolder;
    }

    private void updateHoldeWait(String id) {
        BaseViewHolder mViewHolder = checkCurrentHolderRRR(id);
        if(mViewHolder == null)
            return;
        updateWait(mViewHolder, 0);
    }

    /**
     * Subclasses bind the row content; this base only caches the two download views of the holder
     * being bound.
     */
    @Override
    protected void convert(K helper, T item, int pos) {
        progressBar = (DonutProgress)helper.getView(R.id.progress);
        iv_state = (ImageView)helper.getView(R.id.iv_state);
    }

    //下载监听
    public AliyunDownListener getFileDownloadListener() {
        return myFileDownloadListener;
    }

    /**
     * Without a manager record the row shows the start icon. Otherwise the shared listener is
     * registered first so later progress reaches this adapter; if the manager is not ready nothing
     * is drawn. The checks run in order waiting, finished, downloading, so the first that holds
     * wins, and anything else is drawn as interrupted with its stored progress.
     */
    protected void ylcDownloadState(BaseViewHolder mViewHolder, String idKey){
        if(mViewHolder == null || idKey == null)
            return;
        StoryBean recomDz = AliyunKsDownManager.getInstance().getItem(idKey);
        if(recomDz == null){
            updateNotDownloaded(mViewHolder);
            return;
        }

        AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
        if(AliyunKsDownManager.getInstance().isReady()){
            if (AliyunKsDownManager.getInstance().isWaitingRRR(idKey)){
                updateWait(mViewHolder, AliyunKsDownManager.getInstance().getProgressRRR(idKey, recomDz.getPath()));
            }else if(AliyunKsDownManager.getInstance().isFinishRRR(idKey, recomDz.getPath())){
                updateDownloaded(mViewHolder);
            }else if (AliyunKsDownManager.getInstance().isDownloadingRRR(idKey)){
                updateDownloading(mViewHolder, AliyunKsDownManager.getInstance().getProgressRRR(idKey, recomDz.getPath()), 0);
            }else{
                updateExceptionDownloaded(mViewHolder, AliyunKsDownManager.getInstance().getProgressRRR(idKey, recomDz.getPath()));
            }
        }
    }

    //ui变化，等待下载
    protected void updateWait(BaseViewHolder mViewHolder , int progress){

        // Waiting and downloading look the same: a visible ring at the given progress and a hidden
        // icon; INVISIBLE keeps the icon's space so the layout does not shift.
        if(mViewHolder.getView(R.id.progress).getVisibility() != View.VISIBLE)
            mViewHolder.getView(R.id.progress).setVisibility(View.VISIBLE);

        ((DonutProgress)mViewHolder.getView(R.id.progress)).setProgress(progress);

        mViewHolder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);

    }

    //ui变化，正在下载中
    protected void updateDownloading(BaseViewHolder mViewHolder,
                                     int progress,
                                     long totalSize){

        if(mViewHolder.getView(R.id.progress).getVisibility() != View.VISIBLE)
            mViewHolder.getView(R.id.progress).setVisibility(View.VISIBLE);

        ((DonutProgress)mViewHolder.getView(R.id.progress)).setProgress(progress);

        mViewHolder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);

    }

    //ui变化，已下载
    protected void updateDownloaded(BaseViewHolder mViewHolder){
        ((DonutProgress)mViewHolder.getView(R.id.progress)).setProgress(100);

        // The ring is set to 100 and then hidden, leaving only the finished icon.
        mViewHolder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        mViewHolder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
        ((ImageView)mViewHolder.getView(R.id.iv_state)).setImageResource(R.drawable.down_over);
    }

    //ui变化，未下载
    protected void updateNotDownloaded(BaseViewHolder mViewHolder){
        ((DonutProgress)mViewHolder.getView(R.id.progress)).setProgress(0);

        mViewHolder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        mViewHolder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
        ((ImageView)mViewHolder.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
    }

    //ui变化，下载中断
    protected void updateExceptionDownloaded(BaseViewHolder mViewHolder, int progress){
        ((DonutProgress)mViewHolder.getView(R.id.progress)).setProgress(progress);

        // Positive progress means a partial download stopped and gets the exception icon; 0 falls
        // back to the start icon, so a task with nothing saved looks never started.
        if(progress > 0) {
            mViewHolder.getView(R.id.progress).setVisibility(View.INVISIBLE);
            mViewHolder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
            ((ImageView)mViewHolder.getView(R.id.iv_state)).setImageResource(R.drawable.down_eception);
        }else{
            mViewHolder.getView(R.id.progress).setVisibility(View.INVISIBLE);
            mViewHolder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
            ((ImageView)mViewHolder.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
        }
    }

    /**
     * 隐藏下载按钮
     */
    protected void hideDownloadViews(BaseViewHolder mViewHolder) {
        mViewHolder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        mViewHolder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
    }

    /**
     * An empty id key or an already finished file only shows a toast, and with no network nothing
     * happens. When is3GConnected reports true, the download starts only from the confirmation
     * dialog's click handler, so this method returns before anything is queued; otherwise it
     * starts at once. The row turns to waiting only when goDownloading returns true.
     */
    protected void addDownloadTask(final StoryBean item , final AliyunDownListener fileDownloaderCallback) {
        if (TextUtils.isEmpty(item.getIdTypeKey())) {
            ToastUtil.showMessage("下载ID为空");
            return;
        }

        if (AliyunKsDownManager.getInstance().isFinishRRR(item.getIdTypeKey(),item.getPath())) {
            ToastUtil.showMessage("你已经下载了");
            return;
        }

        if (CommonUtils.isNetworkAvailable()) {
            if (CommonUtils.is3GConnected()) {
                CommonUtils.show3GDownloadTipDialog(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //开始下载
                        if(KaishuDownUtils.goDownloading(item,fileDownloaderCallback)){
                            updateHoldeWait(item.getIdTypeKey());
                        }
                    }
                });
                return;
            } else {
                if(KaishuDownUtils.goDownloading(item,fileDownloaderCallback)){
                    updateHoldeWait(item.getIdTypeKey());
                }
            }
        }
    }

    public Context getContext() {
        return mContext;
    }
}
