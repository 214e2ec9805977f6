/*
 * Base for list screens with a SwipeRefreshLayout and a BaseQuickAdapter from getAdapter. initView
 * makes this activity the refresh listener and builds the list through getRecyclerView. That
 * method installs the load-more footer and the adapter, and inflates the empty view once.
 * Subclasses drive the list through the adapter helpers: adapterFresh replaces the data,
 * adapterLoadMore appends a page, adapterLoadComplete marks the end, and adapterEmpty or
 * adapterNetworkError put a placeholder in place. Load-more requests are posted to the
 * RecyclerView before they reach onLoadMore.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.view.KSLoadMoreViewEmpty;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

import java.util.List;

public abstract class RecycleViewActivitySwipeRefresh<T> extends AbstractActivitySelfCustomizeShare implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout refreshLayout;
    protected boolean bCanloadMore = false;
    /**
     * True while headervvv is on the adapter, so addHeader and removeHeader each act at most once
     * in turn.
     */
    protected boolean bHeadered = false;
    protected int page_size = 10;
    protected int page = -1;
    /**
     * Header view supplied by a subclass; both header helpers do nothing while it is null.
     */
    protected View headervvv;
    private RecyclerView recyclerView;
    private View notDataView;
    private View viewNetworkError;

    /**
     * Called many times and dereferenced without a null check, so it should return the same
     * non-null adapter from initView on.
     */
    protected abstract BaseQuickAdapter getAdapter();

    protected void showFreshingView() {
        showLoadingDialog();
    }

    protected void addHeader() {
        if (getAdapter() != null && headervvv != null && !bHeadered) {
            getAdapter().addHeaderView(headervvv);
            bHeadered = true;
        }
    }

    protected void removeHeader() {
        if (getAdapter() != null && headervvv != null && bHeadered) {
            getAdapter().removeHeaderView(headervvv);
            bHeadered = false;
        }
    }

    protected void endFreshingView() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Stops both the swipe spinner and the loading dialog, whichever one started the refresh.
        dismissLoadingDialog();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        // The spinner cycles through these four colors.
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        refreshLayout.setOnRefreshListener(this);
        getRecyclerView();
    }

    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(getLayoutManager());
            recyclerView.setHasFixedSize(true);
            //设置自定义LoadMoreView和修改显示方式
            getAdapter().setLoadMoreView(getLoadMoreView());
            recyclerView.setAdapter(getAdapter());
            // Inflated with the parent only for layout params; adapterEmpty and
            // adapterNetworkError both depend on this method having run.
            notDataView = getLayoutInflater().inflate(R.layout.view_adapter_empty, (ViewGroup) recyclerView.getParent(), false);
        }
        return recyclerView;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new WrapContentLinearLayoutManager(getContext());
    }

    protected void adapterEmpty(int drawableId, String message, boolean showTextView) {
        adapterEmpty(drawableId, message, "", showTextView, null);
    }

    /**
     * A drawableId of -1 hides the icon, and an empty message or button text keeps the layout's
     * own text. With showTextView and a null listener, the button finishes this screen, opens
     * MainTabActivity on tab 0 and logs look_around. The view always becomes the adapter's empty
     * view.
     */
    protected void adapterEmpty(int drawableId, String message, String notDataTvText, boolean showTextView, View.OnClickListener listener) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
        if (simpleDraweeView != null) {
            if (drawableId == -1) {
                simpleDraweeView.setVisibility(View.GONE);
            } else {
                simpleDraweeView.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(simpleDraweeView, drawableId);
            }
        }
        TextView textView = (TextView) notDataView.findViewById(R.id.tv_empty);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message)) {
                textView.setText(message);
            }
        }

        TextView notDataTv = (TextView) notDataView.findViewById(R.id.tv_go_home);
        if (notDataTv != null) {
            if (showTextView) {
                notDataTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(notDataTvText)) {
                    notDataTv.setText(notDataTvText);
                }
                if (listener != null) {
                    notDataTv.setOnClickListener(listener);
                } else {
                    notDataTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                finishAfterTransition();
                            } else {
                                finish();
                            }
                            MainTabActivity.startActivity(getContext(), 0);
                            AnalysisBehaviorPointRecoder.look_around();
                        }
                    });
                }
            } else {
                notDataTv.setVisibility(View.GONE);
            }
        }
        getAdapter().setEmptyView(notDataView);
    }

    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewmeiyougengduo();
    }

    @Override
    public abstract void onRefresh();

    protected void onLoadMore() {


    }

    @Override
    public void onLoadMoreRequested() {
        // Posting runs onLoadMore after the adapter's callback returns, so data changes happen
        // outside it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                onLoadMore();

            }
        });
    }

    /**
     * Load-more is off while setNewData swaps the list and is turned back on afterwards, so it
     * ends up enabled even if it was off before.
     */
    protected void adapterFresh(List<T> resultList) {
        getAdapter().setEnableLoadMore(false);
        getAdapter().setNewData(resultList);
        getAdapter().setEnableLoadMore(true);
    }

    /**
     * Swipe refresh is disabled around the append and then re-enabled; loadMoreComplete lets the
     * footer request the next page.
     */
    protected void adapterLoadMore(List<T> result) {
        refreshLayout.setEnabled(false);
        getAdapter().addData(result);
        getAdapter().loadMoreComplete();
        refreshLayout.setEnabled(true);
    }

    protected void adapterLoadComplete() {
        // loadMoreEnd marks that there are no more pages, so the footer stops asking.
        getAdapter().loadMoreEnd();
    }

    protected void adapterLoadEmptyMoreView() {
        // Replaces the footer view used from now on, not just for the current load.
        getAdapter().setLoadMoreView(new KSLoadMoreViewEmpty());
    }

    protected void adapterLoadError() {
    }

    protected void adapterLoadSystemError() {
        // Ends the pending load-more so the footer can ask again.
        getAdapter().loadMoreComplete();
    }

    /**
     * Inflates the network-error view once and reuses it. The retry button gets networkClk only
     * when it is non-null, so a null keeps any earlier listener. Needs recyclerView, so
     * getRecyclerView must have run first.
     */
    protected void adapterNetworkError(View.OnClickListener networkClk) {
        if (viewNetworkError == null) {
            viewNetworkError = getLayoutInflater().inflate(R.layout.view_adapter_network_error, (ViewGroup) recyclerView.getParent(), false);
        }
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) viewNetworkError.findViewById(R.id.simple_icon_drawwview);
        if (simpleDraweeView != null) {
        }
        TextView textView = (TextView) viewNetworkError.findViewById(R.id.tv_empty);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        TextView notDataTv = (TextView) viewNetworkError.findViewById(R.id.tv_net_retry);
        if (notDataTv != null) {
            if (networkClk != null) {
                notDataTv.setOnClickListener(networkClk);
            }


        }
        // Replaces the adapter's empty view; adapterEmpty must be called again to bring back the
        // no-data view.
        getAdapter().setEmptyView(viewNetworkError);

    }
}
