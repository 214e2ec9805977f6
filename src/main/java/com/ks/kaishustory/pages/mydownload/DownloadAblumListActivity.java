/*
 * Lists one album's downloaded stories, built from the album passed in the intent. The list is
 * rebuilt from that album on every onResume, so changes made on the batch download page show on
 * return. A DeleteOneStory bus event only refreshes the empty text; the subscription lives from
 * initView to onDestroy.
 */
package com.ks.kaishustory.pages.mydownload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ks.kaishustory.adapter.download.DownloadStoryRecyclerAdapter;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuDownUtils;

import io.reactivex.disposables.Disposable;

/**
 * The downloaded stories of one album: a row plays, its delete removes the download; the action
 * opens the album's batch download for the stories not downloaded yet.
 */
public class DownloadAblumListActivity extends DownloadListPageActivity {

    private DownloadStoryRecyclerAdapter mAdapter;
    private AblumBean ablum;
    private Disposable deletes;

    public static void startActivityFromDownload(Context context, AblumBean ablum) {
        Intent intent = new Intent(context, DownloadAblumListActivity.class).putExtra("ablum", ablum);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // May be null if the caller passed no album; onResume and getTitleName then fall back to
        // no rows and an empty title.
        ablum = (AblumBean) getIntent().getSerializableExtra("ablum");
        mAdapter = new DownloadStoryRecyclerAdapter(false);
        showList(mAdapter, mAdapter.innerItemListner);
        showAction("批量下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBatchDownloadActivity.startActivity(DownloadAblumListActivity.this, ablum);
            }
        });
        // Not moved to the main thread, so showListState runs on whichever thread posts the event.
        deletes = BusProvider.getInstance().toObservable(DeleteOneStory.class).subscribe(new io.reactivex.functions.Consumer<DeleteOneStory>() {
            @Override
            public void accept(DeleteOneStory event) {
                showListState();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt from the same intent album each time the page comes back to the front.
        mAdapter.setNewData(ablum == null ? null : KaishuDownUtils.changeToStoryListFromAblumField(ablum));
        showListState();
    }

    private void showListState() {
        // With no rows the not-downloaded text shows; otherwise the state line is hidden and
        // cleared.
        showListState(mAdapter.getData().isEmpty(), "还没有下载");
    }

    public DownloadStoryRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deletes != null) deletes.dispose();
    }

    @Override
    protected String getTitleName() {
        return ablum == null ? "" : ablum.getAblumname();
    }

    @Override
    protected String getUmPageName() {
        return "下载专辑详情";
    }
}
