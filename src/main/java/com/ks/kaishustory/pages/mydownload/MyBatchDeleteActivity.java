package com.ks.kaishustory.pages.mydownload;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyBatchDeleteRecyclerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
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
public class MyBatchDeleteActivity extends KSAbstractActivity implements UpdateNotify {

    private MyBatchDeleteRecyclerAdapter mAdapter;
    private TextView tvListState;
    private TextView tvSelectAll;
    private TextView tvConfirm;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mydownload_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.bar_title)).setText(getTitleName());
        tvListState = (TextView) findViewById(R.id.tv_list_state);
        findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setText("删除");
        mAdapter = new MyBatchDeleteRecyclerAdapter(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean all = !tvSelectAll.isSelected();
                for (StoryBean story : mAdapter.getData()) {
                    story.setbSelect(all);
                }
                mAdapter.notifyDataSetChanged();
                setView_delete(all && !mAdapter.getData().isEmpty());
                doSelectAll(all);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                onItemClick(null);
            }
        });
        List<StoryBean> stories = new ArrayList<>();
        List<LatestPlayItem> items = KSStoryDatabaseHelper.getInstance().getAllListnedStorys(false);
        if (items != null) {
            for (LatestPlayItem item : items) {
                if (item.getSt() != null) stories.add(item.getSt());
            }
        }
        mAdapter.setNewData(stories);
        onItemClick(null);
    }

    /** Enables the delete button while a story is ticked. */
    public void setView_delete(boolean enable) {
        tvConfirm.setEnabled(enable);
    }

    public void doSelectAll(boolean all) {
        tvSelectAll.setSelected(all);
        tvSelectAll.setText(all ? "取消全选" : "全选");
    }

    /** After a delete: an empty history says so. */
    @Override
    public void onItemClick(Object item) {
        boolean empty = mAdapter.getData().isEmpty();
        tvListState.setVisibility(empty ? View.VISIBLE : View.GONE);
        tvListState.setText(empty ? "还没有播放记录" : "");
    }

    public MyBatchDeleteRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected String getTitleName() {
        return "批量删除";
    }

    @Override
    protected String getUmPageName() {
        return "批量删除";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
