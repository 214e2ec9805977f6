/*
 * Loads the played stories once in initView and lets the user tick them. The bottom bar's tick-all
 * and delete work on the adapter's own list, which is also what the rows show. Delete removes each
 * ticked story from that list and from the history database, then resets the bar.
 */
package com.ks.kaishustory.pages.mydownload;

import android.os.Bundle;
import android.view.View;

import com.ks.kaishustory.adapter.MyBatchDeleteRecyclerAdapter;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.db.KSStoryDatabaseHelper;
import com.ks.kaishustory.listner.UpdateNotify;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The played stories to tick and remove from the history together.
 */
public class MyBatchDeleteActivity extends DownloadListPageActivity implements UpdateNotify {

    private MyBatchDeleteRecyclerAdapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdapter = new MyBatchDeleteRecyclerAdapter(this);
        showList(mAdapter, mAdapter.innerItemListner);
        showBottomBar("删除");
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state is the current tick-all mode; each click flips it,
                // so the first click ticks everything.
                boolean all = !tvSelectAll.isSelected();
                for (StoryBean story : mAdapter.getData()) {
                    story.setbSelect(all);
                }
                mAdapter.notifyDataSetChanged();
                // With no rows there is nothing to delete, so the button stays disabled even when
                // ticking all.
                setView_delete(all && !mAdapter.getData().isEmpty());
                doSelectAll(all);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes through the iterator so the list can shrink while it is walked; removing
                // inside a for-each would throw ConcurrentModificationException.
                for (Iterator<StoryBean> it = mAdapter.getData().iterator(); it.hasNext(); ) {
                    StoryBean story = it.next();
                    if (story.isbSelect()) {
                        it.remove();
                        KSStoryDatabaseHelper.getInstance().delListnedStory(story);
                    }
                }
                mAdapter.notifyDataSetChanged();
                setView_delete(false);
                doSelectAll(false);
                // Reuses the UpdateNotify callback to refresh the state line once the rows are
                // gone.
                onItemClick(null);
            }
        });
        List<StoryBean> stories = new ArrayList<>();
        List<LatestPlayItem> items = KSStoryDatabaseHelper.getInstance().getAllListnedStorys(false);
        if (items != null) {
            for (LatestPlayItem item : items) {
                // History entries without a story object are skipped.
                if (item.getSt() != null) stories.add(item.getSt());
            }
        }
        mAdapter.setNewData(stories);
        onItemClick(null);
    }

    /** After a delete: an empty history says so. */
    @Override
    public void onItemClick(Object item) {
        showListState(mAdapter.getData().isEmpty(), "还没有播放记录");
    }

    public MyBatchDeleteRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected String getTitleName() {
        return "批量删除";
    }
}
