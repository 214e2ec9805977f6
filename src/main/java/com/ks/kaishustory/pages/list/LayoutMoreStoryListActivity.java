/*
 * Shows a home layout's albums in a load-more list. onRefresh asks HttpRequestHelper for page 1,
 * and onLoadMoreRequested asks for pageNo + 1 only while hasMore is set. The refresh and load-more
 * callbacks write hasMore and pageNo back through the static helpers below and then fill or extend
 * the adapter, so those two fields are the state shared between requests. Errors and empty results
 * go to the ListStateActivity state view on the first load and to the adapter's load-more footer
 * on later pages.
 */
package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.adapter.MoreAblumListAdapter;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

/**
 * All albums of a home layout, a page at a time.
 */
public class LayoutMoreStoryListActivity extends ListStateActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private MoreAblumListAdapter mAdapter;
    private int layoutid;
    /**
     * Set from the last response: true only when the server said more and the page was non-empty.
     * It is checked before each load-more request.
     */
    private boolean hasMore;
    /**
     * The page_no the server returned last. The next load-more asks for this plus one, e.g. 3
     * after page 2.
     */
    private int pageNo;

    public static void startActivity(Context context, int layoutid, String title, String type) {
        Intent intent = new Intent(context, LayoutMoreStoryListActivity.class);
        intent.putExtra("layoutid", layoutid);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The layout id is read from the intent here and every request uses it; it is 0 when the
        // extra is absent.
        layoutid = getIntent().getIntExtra("layoutid", 0);
        mAdapter = new MoreAblumListAdapter();
        return mAdapter;
    }

    @Override
    protected void initView(android.os.Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
    }

    public MoreAblumListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        hideListState();
        // Always asks for page 1 with LayoutStoryListActivity's page size of 20. The refresh
        // callback replaces the adapter data rather than adding to it.
        HttpRequestHelper.getLayoutAblumList(layoutid, 1, LayoutStoryListActivity.PAGE_SIZE, new LayoutMoreStoryListRefreshCallback(this));
    }

    @Override
    public void onLoadMoreRequested() {
        // With no more pages the footer is switched to its end state and no request is sent.
        if (!hasMore) {
            mAdapter.loadMoreEnd();
            return;
        }
        HttpRequestHelper.getLayoutAblumList(layoutid, pageNo + 1, LayoutStoryListActivity.PAGE_SIZE, new LayoutMoreStoryListLoadMoreCallback(this));
    }

    // First page

    static void dismissLoadingDialog(LayoutMoreStoryListActivity a) {
        a.endLoading();
    }

    static void setHasMore(LayoutMoreStoryListActivity a, boolean hasMore) {
        a.hasMore = hasMore;
    }

    static void setPageNo(LayoutMoreStoryListActivity a, int pageNo) {
        a.pageNo = pageNo;
    }

    static void showEmptyView(LayoutMoreStoryListActivity a, int drawableId, String message, boolean showButton) {
        a.mAdapter.setNewData(null);
        a.showListState(drawableId, message, null);
    }

    static void showEmptyListView(LayoutMoreStoryListActivity a, int drawableId, String message, boolean showButton) {
        showEmptyView(a, drawableId, message, showButton);
    }

    static void appendAlbums(LayoutMoreStoryListActivity a, List<AblumBean> albums) {
        // setNewData replaces any earlier list, so a refresh never duplicates albums. When this
        // page is already the last, the footer is ended at once.
        a.mAdapter.setNewData(albums);
        if (!a.hasMore) {
            a.mAdapter.loadMoreEnd();
        }
    }

    static void showLoadError(LayoutMoreStoryListActivity a) {
        a.showListState(0, "加载失败", null);
    }

    static void hideLoadingView(LayoutMoreStoryListActivity a) {
        a.endLoading();
    }

    static void showNetErrorView(LayoutMoreStoryListActivity a, View.OnClickListener retry) {
        a.showListState(0, "网络不可用，点击重试", retry);
    }

    // Further pages

    static void dismissLoadMoreDialog(LayoutMoreStoryListActivity a) {
        a.endLoading();
    }

    static void setLoadMoreHasMore(LayoutMoreStoryListActivity a, boolean hasMore) {
        a.hasMore = hasMore;
    }

    static void setLoadMorePageNo(LayoutMoreStoryListActivity a, int pageNo) {
        a.pageNo = pageNo;
    }

    static void showLoadMoreEmptyView(LayoutMoreStoryListActivity a, int drawableId, String message, boolean showButton) {
        a.mAdapter.loadMoreEnd();
    }

    static void showLoadMoreEmptyListView(LayoutMoreStoryListActivity a, int drawableId, String message, boolean showButton) {
        a.mAdapter.loadMoreEnd();
    }

    static void appendMoreAlbums(LayoutMoreStoryListActivity a, List<AblumBean> albums) {
        // Later pages go after the existing albums. The footer then either waits for the next
        // request or ends, following the hasMore the callback has just stored.
        a.mAdapter.addData(albums);
        if (a.hasMore) {
            a.mAdapter.loadMoreComplete();
        } else {
            a.mAdapter.loadMoreEnd();
        }
    }

    static void showLoadMoreError(LayoutMoreStoryListActivity a) {
        a.mAdapter.loadMoreFail();
    }

    static void hideLoadMoreLoadingView(LayoutMoreStoryListActivity a) {
        a.mAdapter.loadMoreFail();
    }
}
