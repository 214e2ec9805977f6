/*
 * Loads a parenting layout's entries page by page: onRefresh requests page 1 and
 * onLoadMoreRequested requests page + 1 while hasMore holds, both through
 * HttpRequestHelper.getQinziLayoutPage. The package-private fields are state that the helper
 * classes read and write directly. The callbacks set hasMore and page, the span lookup reads
 * mAdapter's items, and the scroll listener reads fullKey and mFull. fullKey is the key of the
 * last prepared video; it is used to pause the other videos and to release all of them on destroy.
 */
package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.adapter.hometab.HomeQinziRecyclerAdapter;
import com.ks.kaishustory.bean.QinziCustomShowItem;
import com.ks.kaishustory.listner.OnItemVideoPreparedListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.video.CustomManager;

import java.util.List;

/**
 * A parenting layout's "more" page: its entries in the grid of the parenting tab, a page at a time,
 * with inline camp videos that stop once scrolled out of view.
 */
public class LayoutQinziMoreActivity extends ListStateActivity implements OnItemVideoPreparedListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    static final int PAGE_SIZE = 20;

    HomeQinziRecyclerAdapter mAdapter;
    String fullKey;
    /**
     * Checked by the scroll listener: while it is true, a video scrolled out of view is not
     * released.
     */
    boolean mFull;
    boolean hasMore;
    int page;
    int cateId;
    private int layoutid;

    public static void startActivity(Context context, int layoutid, String title, int layout) {
        Intent intent = new Intent(context, LayoutQinziMoreActivity.class);
        intent.putExtra("layoutid", layoutid);
        intent.putExtra("title", title);
        intent.putExtra("layout", layout);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        layoutid = getIntent().getIntExtra("layoutid", 0);
        // The "layout" extra is read as an int into cateId, which both callbacks pass to
        // changeToShowItem; it is 0 when absent.
        cateId = getIntent().getIntExtra("layout", 0);
        mAdapter = new HomeQinziRecyclerAdapter(this);
        mAdapter.setSpanSizeLookup(new LayoutQinziMoreSpanSizeLookup(this));
        return mAdapter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // A six-column grid. Each item's span comes from LayoutQinziMoreSpanSizeLookup, so an item
        // with span 3 fills half a row and one with span 6 fills a full row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
        recyclerView.addOnScrollListener(new LayoutQinziMoreVideoScrollListener(this));
        mAdapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void onRefresh() {
        hideListState();
        HttpRequestHelper.getQinziLayoutPage(layoutid, 1, PAGE_SIZE, new LayoutQinziMoreRefreshCallback(this));
    }

    @Override
    public void onLoadMoreRequested() {
        if (!hasMore) {
            mAdapter.loadMoreEnd();
            return;
        }
        HttpRequestHelper.getQinziLayoutPage(layoutid, page + 1, PAGE_SIZE, new LayoutQinziMoreLoadMoreCallback(this));
    }

    @Override
    public void onVideoPrepared(String key) {
        fullKey = key;
        // The key is kept for the scroll listener and onDestroy, which both use it to release
        // videos.
        CustomManager.onPauseOthers(key);
    }

    @Override
    protected void onDestroy() {
        // Without a prepared video there is no key to release, so the call is skipped.
        if (fullKey != null) {
            CustomManager.releaseAllVideos(fullKey);
        }
        super.onDestroy();
    }

    void adapterFresh(List<QinziCustomShowItem> items) {
        mAdapter.setNewData(items);
    }

    void adapterLoadMore(List<QinziCustomShowItem> items) {
        mAdapter.addData(items);
        if (hasMore) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    void setHandlerSuccess() {
        endLoading();
    }

    void setHandlerError() {
        showListState(0, "网络不可用，点击重试", null);
    }

    void setHandlerFail() {
        showListState(0, "加载失败", null);
        mAdapter.loadMoreComplete();
    }

    void setHandlerEmpty() {
        mAdapter.loadMoreEnd();
    }

    void setOnError(View.OnClickListener retry) {
        tvListState.setOnClickListener(retry);
    }
}
