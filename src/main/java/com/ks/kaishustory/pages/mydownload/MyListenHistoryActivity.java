/*
 * On every onResume, merges played stories and played courses from the history database into one
 * list, newest first, so returning from the batch delete page shows its changes. The adapter calls
 * back through UpdateNotify, and onItemClick then refreshes the empty text.
 */
package com.ks.kaishustory.pages.mydownload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ks.kaishustory.adapter.MyListenHistoryRecyclerAdapter;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.db.KSStoryDatabaseHelper;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The stories and courses played lately, newest first; the action opens the batch delete.
 */
public class MyListenHistoryActivity extends DownloadListPageActivity implements UpdateNotify {

    private MyListenHistoryRecyclerAdapter mAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyListenHistoryActivity.class);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdapter = new MyListenHistoryRecyclerAdapter(this);
        showList(mAdapter, mAdapter.innerItemListener);
        showAction("批量删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete page writes to the database, and onResume reads it again when this
                // page comes back.
                startActivity(new Intent(MyListenHistoryActivity.this, MyBatchDeleteActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<LatestPlayItem> items = new ArrayList<>();
        List<LatestPlayItem> stories = KSStoryDatabaseHelper.getInstance().getAllListnedStorys(false);
        List<LatestPlayItem> courses = KSStoryDatabaseHelper.getInstance().getAllCourseDetailBeans();
        // Either query may return null, and a null one adds nothing.
        if (stories != null) items.addAll(stories);
        if (courses != null) items.addAll(courses);
        Collections.sort(items, new Comparator<LatestPlayItem>() {
            @Override
            public int compare(LatestPlayItem a, LatestPlayItem b) {
                // The arguments are reversed for descending order, and Long.compare avoids the
                // overflow an int-cast subtraction could give. For example, timestamps 200 and 100
                // put 200 first.
                return Long.compare(b.getListenedtimestamp(), a.getListenedtimestamp());
            }
        });
        mAdapter.setNewData(items);
        onItemClick(null);
    }

    /** After a delete: an empty history says so. */
    @Override
    public void onItemClick(Object item) {
        // Also called with null after each reload, since the argument is ignored.
        showListState(mAdapter.getData().isEmpty(), "还没有播放记录");
    }

    public MyListenHistoryRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected String getTitleName() {
        return "最近播放";
    }
}
