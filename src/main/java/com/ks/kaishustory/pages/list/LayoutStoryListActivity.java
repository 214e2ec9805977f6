/*
 * Loads a home layout's stories page by page into LayoutStoryListAdapter: onRefresh asks for page
 * 1, and onLoadMoreRequested asks for page + 1 while hasMore holds. The package-private fields and
 * the adapterFresh, adapterLoadMore and setHandler methods are how the request callbacks report
 * results. The callbacks set hasMore and page before they fill the adapter.
 */
package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.LayoutStoryListAdapter;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

/**
 * A home layout's "more" page: its albums, then its stories a page at a time.
 */
public class LayoutStoryListActivity extends ListStateActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Shared page size; LayoutMoreStoryListActivity also sends this value with its album requests.
     */
    static final int PAGE_SIZE = 20;

    LayoutStoryListAdapter mHeader;
    boolean ablumMore;
    String iconurl;
    boolean hasMore;
    int page;
    int totalCount;
    boolean hasHoverList;
    private int layoutid;

    public static void startActivity(Context context, int layoutid, String title, String layout) {
        Intent intent = new Intent(context, LayoutStoryListActivity.class);
        intent.putExtra("layoutid", layoutid);
        intent.putExtra("title", title);
        intent.putExtra("layout", layout);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        layoutid = getIntent().getIntExtra("layoutid", 0);
        // The adapter takes the layout id and the title extra when created; a missing title extra
        // gives null.
        mHeader = new LayoutStoryListAdapter(layoutid, getIntent().getStringExtra("title"));
        return mHeader;
    }

    @Override
    protected void initView(android.os.Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView.addOnItemTouchListener(mHeader.innerItemListner);
        mHeader.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void onRefresh() {
        hideListState();
        HttpRequestHelper.getLayoutStoryList(layoutid, 1, PAGE_SIZE, new LayoutStoryListRefreshCallback(this));
    }

    @Override
    public void onLoadMoreRequested() {
        // Without more pages the footer is ended and no request is made.
        if (!hasMore) {
            mHeader.loadMoreEnd();
            return;
        }
        HttpRequestHelper.getLayoutStoryList(layoutid, page + 1, PAGE_SIZE, new LayoutStoryListLoadMoreCallback(this));
    }

    void adapterFresh(List<StoryAblumRecommendSection> sections) {
        mHeader.setNewData(sections);
    }

    void adapterLoadMore(List<StoryAblumRecommendSection> sections) {
        mHeader.addData(sections);
        // hasMore must be set before this call, because it decides whether the footer waits for
        // another page or ends.
        if (hasMore) {
            mHeader.loadMoreComplete();
        } else {
            mHeader.loadMoreEnd();
        }
    }

    void setHandlerSuccess() {
        endLoading();
    }

    void setHandlerError() {
        showListState(0, "网络不可用，点击重试", null);
    }

    void setHandlerFail() {
        // Shows the failure state and completes the footer, so a failure during load-more also
        // shows the state view.
        showListState(0, "加载失败", null);
        mHeader.loadMoreComplete();
    }

    void setHandlerEmpty() {
        setHandlerEmpty(-1, "没有找到相关的故事", false);
    }

    void setHandlerEmpty(int drawableId, String message, boolean showButton) {
        showListState(drawableId, message, null);
    }

    void setOnError(View.OnClickListener retry) {
        tvListState.setOnClickListener(retry);
    }

    void removeRecyclerOnScrollListener() {
        // Turns off load-more on the adapter, so the footer stops asking for further pages.
        mHeader.setEnableLoadMore(false);
    }
}
