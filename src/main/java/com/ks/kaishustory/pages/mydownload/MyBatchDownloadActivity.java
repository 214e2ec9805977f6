/*
 * Fetches the full album from the server by id, shows its stories, and queues the ticked ones for
 * download through the adapter. A story counts as already queued when the download manager holds
 * an item under its id-type key, and tick-all never ticks such stories. After queueing, the album
 * is added to the manager's album list, which the downloads page reads.
 */
package com.ks.kaishustory.pages.mydownload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ks.kaishustory.adapter.MyBatchDownloadRecyclerAdapter;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.Collections;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

/**
 * An album's stories to tick and download together; stories already queued show their download
 * state instead of a box.
 */
public class MyBatchDownloadActivity extends DownloadListPageActivity {

    private MyBatchDownloadRecyclerAdapter mAdapter;
    /**
     * Starts as the intent's album and is replaced by the server's copy, which is what each
     * download task receives.
     */
    private AblumBean ablum;

    public static void startActivity(Context context, AblumBean ablum) {
        Intent intent = new Intent(context, MyBatchDownloadActivity.class).putExtra("ablum", ablum);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ablum = (AblumBean) getIntent().getSerializableExtra("ablum");
        mAdapter = new MyBatchDownloadRecyclerAdapter();
        showList(mAdapter, mAdapter.innerItemListner);
        showBottomBar("下载");
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean all = !tvSelectAll.isSelected();
                for (StoryBean story : mAdapter.getData()) {
                    // Stories the download manager already knows stay unticked, so tick-all picks
                    // only the ones still to download.
                    story.setbSelect(all && AliyunKsDownManager.getInstance().getItem(story.getIdTypeKey()) == null);
                }
                mAdapter.notifyDataSetChanged();
                setView_delete(all);
                doSelectAll(all);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadSelected();
            }
        });
        showLoadingDialog();
        // A missing album sends id 0.
        HttpRequestHelper.getSystemAblumBeanByAblumId(String.valueOf(ablum == null ? 0 : ablum.getAblumid()), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                // The dialog closes on every answer; an error or a missing result leaves the list
                // empty and ablum as it was passed in.
                dismissLoadingDialog();
                AblumBeanDataStoryList data = AblumBeanDataStoryList.parse(response);
                if (data != null && data.errcode == 0 && data.result != null) {
                    ablum = data.result;
                    mAdapter.setNewData(data.result.getList());
                }
                return data;
            }
        });
    }

    /** Queues the ticked stories through the list's download path and keeps the album among the downloads. */
    private void downloadSelected() {
        boolean queued = false;
        for (StoryBean story : mAdapter.getData()) {
            if (story.isbSelect()) {
                // Unticked as it is queued, so a second confirm does not queue it again.
                story.setbSelect(false);
                mAdapter.addDownloadTask(ablum, story, mAdapter.getFileDownloadListener());
            }
            // Checked for every story, not only the ticked ones, so an album with any story queued
            // earlier is also added.
            queued |= AliyunKsDownManager.getInstance().getItem(story.getIdTypeKey()) != null;
        }
        if (queued) {
            // Passes an empty list, so only the album itself is recorded here; its stories were
            // queued one by one above.
            DownloaderManager.getInstance().addAblum(ablum, Collections.emptyList());
        }
        mAdapter.notifyDataSetChanged();
        setView_delete(false);
        doSelectAll(false);
    }

    public MyBatchDownloadRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected String getTitleName() {
        return "批量下载";
    }
}
