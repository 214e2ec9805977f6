/*
 * Shows one list row's download state with a DonutProgress ring (R.id.progress) and a state icon
 * (R.id.iv_state), both looked up once in the constructor. The waiting and downloading updates
 * show the ring with a percentage and hide the icon. The finished, not-started and failed updates
 * hide the ring and show an icon instead. ylcDownloadStateRRR reads the item's state from
 * AliyunKsDownManager and picks one update method, and the id set by setDownloadId lets the
 * adapter send live progress only to the holder still showing that download.
 */
package com.ks.kaishustory.adapter.base;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.StoryBean;

public abstract class BaseViewHolderDownload<M> extends BaseViewHolder<M> {

    protected DonutProgress progressBar;
    protected ImageView iv_state;
    /**
     * Key of the download this holder currently shows; the adapter drops callbacks whose task tag
     * differs from it, so a reused holder does not get another row's progress. It stays null until
     * setDownloadId runs, and a null id matches no task.
     */
    protected String id;


    public BaseViewHolderDownload(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);

        progressBar = $(R.id.progress);
        iv_state = $(R.id.iv_state);
    }

    @Override
    public void setData(M data) {
        super.setData(data);
        // A max of 100 makes the values passed to setProgress whole percentages.
        progressBar.setMax(100);

    }


    /**
     * 设置下载的唯一Id
     *
     * @param id 唯一值
     */
    public void setDownloadId(String id) {
        this.id = id;
    }

    protected void updateDownloaded() {
        progressBar.setProgress(100);
        progressBar.setVisibility(View.INVISIBLE);
        iv_state.setVisibility(View.VISIBLE);
        iv_state.setImageResource(R.drawable.down_over);
    }

    protected void updateDownloading(int progress, long task) {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(progress);
        iv_state.setVisibility(View.INVISIBLE);
    }


    protected void updateNotDownloaded() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.INVISIBLE);
        iv_state.setVisibility(View.VISIBLE);
        iv_state.setImageResource(R.drawable.down_begin);
    }

    /**
     * A progress above 0 means part of the file exists, so the error icon is shown; at 0 the row
     * looks the same as after updateNotDownloaded. Example: 40 gives down_eception, 0 gives
     * down_begin.
     */
    protected void updateExceptionDownloaded(int progress) {
        progressBar.setProgress(progress);


        if (progress > 0) {
            progressBar.setVisibility(View.INVISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.drawable.down_eception);

        } else {
            progressBar.setVisibility(View.INVISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.drawable.down_begin);
        }
    }

    protected void updateWait(int progress) {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(progress);
        iv_state.setVisibility(View.INVISIBLE);
    }

    /**
     * 下载的BaseViewHolderDownload 进行下载显示和数据初始化
     * 但是回注册监听
     */
    protected void ylcDownloadStateRRR(AliyunDownListener fileDownloadRefListener, String downloadId) {
        // A null or empty id returns without touching the views, so the row keeps its previous
        // look.
        if (TextUtils.isEmpty(downloadId)) {
            return;
        }
        StoryBean item = AliyunKsDownManager.getInstance().getItem(downloadId);
        if (item != null) {
            AliyunKsDownManager.getInstance().addFileDownloadListener(fileDownloadRefListener);
            // Checks run in this order, so a waiting item never reaches the finished test; any
            // state not matched falls through to the failed look with its stored progress.
            if (AliyunKsDownManager.getInstance().isWaitingRRR(item.getIdTypeKey())) {
                updateWait(AliyunKsDownManager.getInstance().getProgressRRR(item.getIdTypeKey(), item.getPath()));
            } else if (AliyunKsDownManager.getInstance().isFinishRRR(downloadId, item.getPath())) {
                updateDownloaded();
            } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(item.getIdTypeKey())) {
                updateDownloading(AliyunKsDownManager.getInstance().getProgressRRR(item.getIdTypeKey(), item.getPath()), 0);
            } else {
                updateExceptionDownloaded(AliyunKsDownManager.getInstance().getProgressRRR(item.getIdTypeKey(), item.getPath()));
            }
        } else {
            updateNotDownloaded();
        }
    }

}
