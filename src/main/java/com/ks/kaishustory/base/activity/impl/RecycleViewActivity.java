/*
 * Base for list screens backed by a RecyclerArrayAdapter inside a TwinklingRefreshLayout with only
 * pull-to-refresh enabled. initView sets the refresh header and listener, then getRecyclerView
 * creates the list once and attaches getAdapter(). A pull runs the subclass's onRefresh after 100
 * ms. addHeader and removeHeader toggle a single header view, and bHeadered keeps it from being
 * added or removed twice.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public abstract class RecycleViewActivity extends KSAbstractActivityBottomBar implements RecyclerArrayAdapter.OnLoadMoreListener {
    protected TwinklingRefreshLayout refreshLayout;
    protected boolean bCanloadMore = false;
    /**
     * Set by subclasses; addHeader and removeHeader do nothing while it is null.
     */
    protected RecyclerArrayAdapter.ItemView header;
    /**
     * True while header is on the adapter.
     */
    protected boolean bHeadered = false;
    protected int page = -1;

    /**
     * Called on every header toggle and once when the list is created, so it should return the
     * same adapter each time.
     */
    protected abstract RecyclerArrayAdapter getAdapter();

    private RecyclerView recyclerView;

    protected void showFreshingView() {
        showLoadingDialog();
    }

    protected void addHeader() {
        if (getAdapter() != null && header != null && !bHeadered) {
            getAdapter().addHeader(header);
            bHeadered = true;
        }
    }

    protected void removeHeader() {
        if (getAdapter() != null && header != null && bHeadered) {
            getAdapter().removeHeader(header);
            bHeadered = false;
        }
    }

    protected void endFreshingView() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        dismissLoadingDialog();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headerView = new TwinkingFreshLayout(getContext());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The Handler is made on the main thread in the refresh callback, so onRefresh
                // runs there after 100 ms.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        RecycleViewActivity.this.onRefresh();
                    }

                }, 100);
            }
        });
        // Runs after the refresh setup; this is where getAdapter is first attached to the list.
        getRecyclerView();
    }

    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(getAdapter());
        }
        return recyclerView;
    }

    public abstract void onRefresh();

    /**
     * Empty default for the adapter's load-more callback; a subclass overrides it to fetch the
     * next page.
     */
    @Override
    public void onLoadMore() {

    }
}
