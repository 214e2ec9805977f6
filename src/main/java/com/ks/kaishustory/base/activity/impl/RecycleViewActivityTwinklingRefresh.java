/*
 * Base for list screens: initView wires the refresh layout and builds the recycler once, and the
 * subclass's adapter supplies paging. A pull calls onRefresh shortly afterwards. The subclass
 * loads its data, reports back through adapterFresh, adapterLoadMore or adapterLoadComplete, then
 * calls endFreshingView. When the adapter asks for more, onLoadMore runs in a post to the list,
 * and empty and network-error views take the list's place through the adapter's empty view.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

/**
 * List screen with a TwinklingRefreshLayout (swipe_refresh_widget) around recycler_view and a
 * BaseQuickAdapter with paging, empty and network-error views.
 */
public abstract class RecycleViewActivityTwinklingRefresh<T> extends KSAbstractActivityBottomBar implements BaseQuickAdapter.RequestLoadMoreListener {
    protected TwinklingRefreshLayout refreshLayout;
    /**
     * Paging fields kept for subclasses; this class itself never reads them.
     */
    protected boolean bCanloadMore = false;
    protected int page_size = 10;
    protected int page = -1;
    private RecyclerView recyclerView;
    private View viewNetworkError;

    /** Called by every helper, so it should return the same instance each time. */
    protected abstract BaseQuickAdapter getAdapter();

    public abstract void onRefresh();

    protected void onLoadMore() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setHeaderView(new TwinkingFreshLayout(getContext()));
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        // The layout's own pull-to-load-more is off; paging comes from the adapter's load-more
        // instead.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                // onRefresh runs 100 ms after the pull, posted to the looper of the thread that
                // ran initView.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        RecycleViewActivityTwinklingRefresh.this.onRefresh();
                    }
                }, 100);
            }
        });
        // Builds the list now, so recyclerView is non-null before onLoadMoreRequested can use it.
        getRecyclerView();
    }

    public RecyclerView getRecyclerView() {
        // Built lazily and only once, so the helpers below can call it in any order; it relies on
        // getAdapter returning the same instance each time.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            getAdapter().setLoadMoreView(new KSLoadMoreViewmeiyougengduo());
            recyclerView.setAdapter(getAdapter());
        }
        return recyclerView;
    }

    protected void showFreshingView() {
        showLoadingDialog();
    }

    protected void endFreshingView() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted to the list, so onLoadMore runs after the adapter's current pass rather than
        // inside it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                onLoadMore();
            }
        });
    }

    protected void adapterFresh(List<T> resultList) {
        // Load-more is off while the data is swapped, so binding the new list cannot trigger a
        // load-more request meanwhile; it is turned back on afterwards.
        getAdapter().setEnableLoadMore(false);
        getAdapter().setNewData(resultList);
        getAdapter().setEnableLoadMore(true);
    }

    protected void adapterLoadMore(List<T> result) {
        // Appends a page and ends the adapter's loading state; adapterLoadComplete instead marks
        // that no further pages exist.
        getAdapter().addData(result);
        getAdapter().loadMoreComplete();
    }

    protected void adapterLoadComplete() {
        getAdapter().loadMoreEnd();
    }

    /**
     * Empty view for screens without a tab bar. drawableId -1 hides the icon; a null listener
     * leaves the button without an action.
     */
    protected void adapterEmptyWithoutTabLayout(int drawableId, String message, boolean showButton, View.OnClickListener listener) {
        // A new empty view is inflated on each call, taking layout params from the list's parent
        // without being attached to it.
        View notDataView = getLayoutInflater().inflate(R.layout.view_adapter_empty_without_tablayout, (ViewGroup) getRecyclerView().getParent(), false);
        SimpleDraweeView icon = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
        if (drawableId == -1) {
            icon.setVisibility(View.GONE);
        } else {
            FrescoUtils.bindFrescoFromResource(icon, drawableId);
        }
        if (!TextUtils.isEmpty(message)) {
            ((TextView) notDataView.findViewById(R.id.tv_empty)).setText(message);
        }
        View button = notDataView.findViewById(R.id.tv_go_home);
        button.setVisibility(showButton ? View.VISIBLE : View.GONE);
        if (listener != null) {
            button.setOnClickListener(listener);
        }
        getAdapter().setEmptyView(notDataView);
    }

    /** Shows the network-error view in place of the list; retry runs the given listener. */
    protected void adapterNetworkError(View.OnClickListener networkClk) {
        // The network-error view is inflated once and reused; a null listener keeps whatever retry
        // action it had before.
        if (viewNetworkError == null) {
            viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, (ViewGroup) getRecyclerView().getParent(), false);
        }
        if (networkClk != null) {
            viewNetworkError.findViewById(R.id.tv_net_retry).setOnClickListener(networkClk);
        }
        getAdapter().setEmptyView(viewNetworkError);
    }
}
