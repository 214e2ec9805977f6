/*
 * Base for list screens that use a BaseQuickAdapter inside a TwinklingRefreshLayout with only
 * pull-to-refresh enabled. initView sets up the refresh header and creates the RecyclerView and
 * its empty-state view through getRecyclerView. It then calls initGroupAdapter and
 * initNormalAdapter; nothing here sets an adapter on the RecyclerView. A pull runs the subclass's
 * onRefresh after 100 ms, and load-more requests are posted to the RecyclerView before they reach
 * onLoadMore. The layout must contain swipe_refresh_widget and recycler_view.
 */
package com.ks.kaishustory.base.activity.impl;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

//apater包含多个类型
public abstract class ProductGroupRecycleViewActivity<T> extends KSAbstractActivityBottomBar implements BaseQuickAdapter.RequestLoadMoreListener {
    protected TwinklingRefreshLayout refreshLayout;
    /**
     * Paging state for subclasses: page starts at -1 and page_size at 10, and nothing here reads
     * or changes them.
     */
    protected boolean bCanloadMore = false;
    protected int page_size = 10;
    protected int page = -1;

    /**
     * Created lazily by getRecyclerView, together with notDataView.
     */
    private RecyclerView recyclerView;
    /**
     * Empty-state view, inflated once with the RecyclerView's parent for layout params but not
     * attached; adapterEmpty fills it.
     */
    private View notDataView;

    protected void showFreshingView() {
        showLoadingDialog();
    }

    /**
     * Stops both the pull header and the loading dialog, since a refresh can start from the
     * gesture or from showFreshingView.
     */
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
        // Overscroll and the layout's own load-more are off; paging is left to the adapter's
        // load-more callback.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);

        // Runs before the adapter hooks so that recyclerView and notDataView exist when
        // initGroupAdapter and initNormalAdapter run.
        getRecyclerView();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The Handler is created on the main thread inside the refresh callback, so
                // onRefresh runs there 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ProductGroupRecycleViewActivity.this.onRefresh();
                    }

                }, 100);
            }
        });

        initGroupAdapter();
        initNormalAdapter();
    }

    protected abstract void initGroupAdapter();

    protected abstract void initNormalAdapter();

    /**
     * Short form with no button text and the default button action.
     */
    protected void adapterEmpty(int drawableId, String message, boolean showTextView) {
        adapterEmpty(drawableId, message, "", showTextView, null);
    }

    /**
     * Needs getRecyclerView to have run, because notDataView must exist. A drawableId of -1 hides
     * the icon, and an empty message or button text keeps the layout's own text. With showTextView
     * and a null listener, the button finishes this screen, opens MainTabActivity on tab 0 and
     * logs look_around.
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
                if (listener == null) {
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
                } else {
                    notDataTv.setOnClickListener(listener);
                }
            } else {
                notDataTv.setVisibility(View.GONE);
            }
        }
        // The empty view is attached only when the current adapter is a BaseQuickAdapter;
        // otherwise it stays filled but unused.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter) adapter).setEmptyView(notDataView);
        }
    }

    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            // getLayoutManager is overridable, so a subclass can swap the layout.
            recyclerView.setLayoutManager(getLayoutManager());
            recyclerView.setHasFixedSize(true);

            notDataView = getLayoutInflater().inflate(R.layout.view_adapter_empty, (ViewGroup) recyclerView.getParent(), false);


        }
        return recyclerView;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new WrapContentLinearLayoutManager(getContext());
    }

    /**
     * Returns 0 before the list exists, or when the layout manager is not a
     * WrapContentLinearLayoutManager, for example one from an overridden getLayoutManager.
     */
    protected int getFirstItemPosition() {
        if (recyclerView == null) {
            return 0;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof WrapContentLinearLayoutManager) {
            WrapContentLinearLayoutManager wrapContentLinearLayoutManager = (WrapContentLinearLayoutManager) layoutManager;
            return wrapContentLinearLayoutManager.findFirstVisibleItemPosition();
        }
        return 0;
    }

    public abstract void onRefresh();

    /**
     * Empty default; a subclass overrides it to fetch the next page.
     */
    protected void onLoadMore() {

    }

    @Override
    public void onLoadMoreRequested() {
        // Posting runs onLoadMore after the adapter's own call has returned, so data changes
        // happen outside it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                onLoadMore();

            }
        });
    }

    /**
     * Not used here; a subclass can pass it to its adapter's setLoadMoreView.
     */
    public LoadMoreView getLoadMoreView() {
        return new KSLoadMoreViewmeiyougengduo();
    }
}
