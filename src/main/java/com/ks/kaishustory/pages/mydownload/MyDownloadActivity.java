/*
 * Rebuilds the album list on every onResume from the download manager's albums. For each album it
 * counts how many stories have a finished file. The adapter reports loading through this activity
 * as its dialog listener. A DeleteAblumEvent only refreshes the empty text; the subscription lives
 * from initView to onDestroy.
 */
package com.ks.kaishustory.pages.mydownload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.adapter.download.DownloadAblumRecyclerAdapter;
import com.ks.kaishustory.base.fragment.IShowLoadingDialogListner;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.DeleteAblumEvent;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuDownUtils;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;
import io.reactivex.disposables.Disposable;

/**
 * The downloaded albums, each with how many of its stories are downloaded; a row opens the
 * album's downloaded stories, its delete removes the album and its files.
 */
public class MyDownloadActivity extends DownloadListPageActivity implements IShowLoadingDialogListner {

    private DownloadAblumRecyclerAdapter mAdapter;
    private Disposable deletes;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyDownloadActivity.class);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdapter = new DownloadAblumRecyclerAdapter();
        mAdapter.setShowLoadingDialogListner(this);
        showList(mAdapter, mAdapter.innerItemListner);
        // Not moved to the main thread, so the state refresh runs on the posting thread.
        deletes = BusProvider.getInstance().toObservable(DeleteAblumEvent.class).subscribe(new io.reactivex.functions.Consumer<DeleteAblumEvent>() {
            @Override
            public void accept(DeleteAblumEvent event) {
                showListState();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<AblumBean> ablums = new ArrayList<>();
        for (Object item : DownloaderManager.getInstance().getAllAblums()) {
            // Each entry from the manager is cast to AblumBean; any other type there would throw
            // ClassCastException.
            AblumBean ablum = (AblumBean) item;
            // Reset before counting, because the same album object may come back on a later resume
            // and would otherwise keep adding to its old count.
            ablum.havedownloadcount = 0;
            for (StoryBean story : KaishuDownUtils.changeToStoryListFromAblumField(ablum)) {
                // A story counts only when the manager reports its file finished for both its key
                // and its path. For example, an album with five stories, two of them finished,
                // gets havedownloadcount 2.
                if (AliyunKsDownManager.getInstance().isFinishRRR(story.getIdTypeKey(), story.getPath())) {
                    ablum.havedownloadcount++;
                }
            }
            ablums.add(ablum);
        }
        mAdapter.setNewData(ablums);
        showListState();
    }

    private void showListState() {
        showListState(mAdapter.getData().isEmpty(), "还没有下载");
    }

    public DownloadAblumRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deletes != null) deletes.dispose();
    }

    @Override
    protected String getTitleName() {
        return "我的下载";
    }
}
