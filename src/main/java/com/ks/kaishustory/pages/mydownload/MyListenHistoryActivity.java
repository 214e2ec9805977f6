package com.ks.kaishustory.pages.mydownload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyListenHistoryRecyclerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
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
public class MyListenHistoryActivity extends KSAbstractActivity implements UpdateNotify {

    private MyListenHistoryRecyclerAdapter mAdapter;
    private TextView tvListState;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyListenHistoryActivity.class);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mydownload_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.bar_title)).setText(getTitleName());
        tvListState = (TextView) findViewById(R.id.tv_list_state);
        TextView action = (TextView) findViewById(R.id.tv_action);
        action.setText("批量删除");
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyListenHistoryActivity.this, MyBatchDeleteActivity.class));
            }
        });
        mAdapter = new MyListenHistoryRecyclerAdapter(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(mAdapter.innerItemListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<LatestPlayItem> items = new ArrayList<>();
        List<LatestPlayItem> stories = KSStoryDatabaseHelper.getInstance().getAllListnedStorys(false);
        List<LatestPlayItem> courses = KSStoryDatabaseHelper.getInstance().getAllCourseDetailBeans();
        if (stories != null) items.addAll(stories);
        if (courses != null) items.addAll(courses);
        Collections.sort(items, new Comparator<LatestPlayItem>() {
            @Override
            public int compare(LatestPlayItem a, LatestPlayItem b) {
                return Long.compare(b.getListenedtimestamp(), a.getListenedtimestamp());
            }
        });
        mAdapter.setNewData(items);
        onItemClick(null);
    }

    /** After a delete: an empty history says so. */
    @Override
    public void onItemClick(Object item) {
        boolean empty = mAdapter.getData().isEmpty();
        tvListState.setVisibility(empty ? View.VISIBLE : View.GONE);
        tvListState.setText(empty ? "还没有播放记录" : "");
    }

    public MyListenHistoryRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected String getTitleName() {
        return "最近播放";
    }

    @Override
    protected String getUmPageName() {
        return "最近播放";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
