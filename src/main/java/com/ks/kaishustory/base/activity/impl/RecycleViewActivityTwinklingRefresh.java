package com.ks.kaishustory.base.activity.impl;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * List screen with a TwinklingRefreshLayout (swipe_refresh_widget) over recycler_view: a pull calls
 * onRefresh 100 ms after release; a failed load shows the network-error view with its retry.
 */
public abstract class RecycleViewActivityTwinklingRefresh<T> extends KSAbstractActivityBottomBar {
    protected TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View viewNetworkError;

    /** Called more than once, so it should return the same adapter each time. */
    protected abstract BaseQuickAdapter getAdapter();

    public abstract void onRefresh();

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setHeaderView(new TwinkingFreshLayout(getContext()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecycleViewActivityTwinklingRefresh.this.onRefresh();
                    }
                }, 100);
            }
        });
        getRecyclerView();
    }

    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
            recyclerView.setAdapter(getAdapter());
        }
        return recyclerView;
    }

    /** Empties the list and shows the network-error view; its retry text runs networkClk. */
    protected void adapterNetworkError(View.OnClickListener networkClk) {
        if (viewNetworkError == null) {
            viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, (ViewGroup) getRecyclerView().getParent(), false);
        }
        View retry = viewNetworkError.findViewById(R.id.tv_net_retry);
        if (retry != null && networkClk != null) {
            retry.setOnClickListener(networkClk);
        }
        getAdapter().setNewData(null);
        getAdapter().setEmptyView(viewNetworkError);
    }
}
