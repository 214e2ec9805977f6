/*
 * Pages through the latest stories in a list. onRefresh asks for page 1 and onLoadMoreRequested
 * asks for the page after pageNo, each with its own callback holding this activity. Those
 * callbacks change pageNo, hasMore, the header picture URL and the adapter only through the static
 * helpers below. hasMore decides whether the adapter is told that more may follow or that the end
 * is reached, and a load-more call with hasMore false ends at once without sending a request.
 */
package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.adapter.LastestStroryAdapter;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

/**
 * The latest stories, a page at a time; the first story's picture heads the page.
 */
public class LatestAblumListActivity extends ListStateActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private LastestStroryAdapter mAdapter;
    /**
     * Starts false, so a load-more before the first page has arrived ends the list without a
     * request.
     */
    private boolean hasMore;
    /**
     * The page last recorded by a callback; it starts at 0.
     */
    private int pageNo;
    private String headerImageUrl;

    public static void startActivity(Context context, String title) {
        Intent intent = new Intent(context, LatestAblumListActivity.class);
        intent.putExtra("title", title);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        mAdapter = new LastestStroryAdapter(null, null);
        return mAdapter;
    }

    @Override
    protected void initView(android.os.Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // mAdapter and recyclerView are both used right after super.initView returns, so both must
        // be set by then.
        recyclerView.addOnItemTouchListener(mAdapter.innerItemListner);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
    }

    public LastestStroryAdapter getAdapter() {
        return mAdapter;
    }

    String getHeaderImageUrl() {
        return headerImageUrl;
    }

    @Override
    public void onRefresh() {
        // Any earlier empty or error state is cleared before the request goes out.
        hideListState();
        HttpRequestHelper.getLatestStoryList(1, LayoutStoryListActivity.PAGE_SIZE, new LatestAblumListRefreshCallback(this));
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: after a first page leaves hasMore false, scrolling to the bottom calls
        // loadMoreEnd here and sends nothing.
        if (!hasMore) {
            mAdapter.loadMoreEnd();
            return;
        }
        // With pageNo at 1 this asks for page 2; pageNo itself changes only when the callback
        // calls a setter.
        HttpRequestHelper.getLatestStoryList(pageNo + 1, LayoutStoryListActivity.PAGE_SIZE, new LatestAblumListLoadMoreCallback(this));
    }

    // First page

    static void dismissLoadingDialog(LatestAblumListActivity a) {
        a.endLoading();
    }

    static void setHasMore(LatestAblumListActivity a, boolean hasMore) {
        a.hasMore = hasMore;
    }

    static void setPageNo(LatestAblumListActivity a, int pageNo) {
        a.pageNo = pageNo;
    }

    static void showEmptyView(LatestAblumListActivity a, int drawableId, String message, boolean showButton) {
        // The list is cleared first so old rows do not stay behind the state view; no retry action
        // is attached.
        a.mAdapter.setNewData(null);
        a.showListState(drawableId, message, null);
    }

    static void setHeaderImageUrl(LatestAblumListActivity a, String url) {
        a.headerImageUrl = url;
    }

    static void appendStories(LatestAblumListActivity a, List<StoryBean> stories) {
        // setNewData replaces the whole list rather than adding to it, which fits a first page
        // after a refresh.
        a.mAdapter.setNewData(stories);
        if (!a.hasMore) {
            a.mAdapter.loadMoreEnd();
        }
    }

    static void showLoadError(LatestAblumListActivity a) {
        a.showListState(0, "加载失败", null);
    }

    static void hideLoadingView(LatestAblumListActivity a) {
        a.endLoading();
    }

    static void showNetErrorView(LatestAblumListActivity a, View.OnClickListener retry) {
        a.showListState(0, "网络不可用，点击重试", retry);
    }

    // Further pages

    static void dismissLoadMoreDialog(LatestAblumListActivity a) {
        a.endLoading();
    }

    static void setLoadMoreHasMore(LatestAblumListActivity a, boolean hasMore) {
        a.hasMore = hasMore;
    }

    static void setLoadMorePageNo(LatestAblumListActivity a, int pageNo) {
        a.pageNo = pageNo;
    }

    static int getCurrentPageNo(LatestAblumListActivity a) {
        return a.pageNo;
    }

    /** An empty later page: the page number goes back one, so the next request asks for it again. */
    static void rollBackPage(LatestAblumListActivity a) {
        // Example: a setter moves pageNo to 3, page 3 comes back empty, and pageNo drops to 2, so
        // a later request computes page 3 again.
        a.pageNo--;
        a.mAdapter.loadMoreEnd();
    }

    static void appendMoreStories(LatestAblumListActivity a, List<StoryBean> stories) {
        a.mAdapter.addData(stories);
        // The callback must set hasMore before this call, because the value chooses between
        // completing load-more and ending it.
        if (a.hasMore) {
            a.mAdapter.loadMoreComplete();
        } else {
            a.mAdapter.loadMoreEnd();
        }
    }

    static void showLoadMoreError(LatestAblumListActivity a) {
        // Marks the load-more footer as failed and leaves pageNo as it was, so a retry asks for
        // the same page.
        a.mAdapter.loadMoreFail();
    }

    static void showLoadMoreNetError(LatestAblumListActivity a) {
        a.mAdapter.loadMoreFail();
    }
}
