/*
 * Sets up a base fragment with a SwipeRefreshLayout and a RecyclerView and leaves the adapters to
 * subclasses. initView connects the refresh layout to this fragment, builds the list with the
 * layout manager from getLayoutManager, then calls initNormalAdapter and initGroupAdapter in that
 * order. Pulling down calls onRefresh, which subclasses implement; onLoadMore does nothing unless
 * overridden.
 */
package com.ks.kaishustory.base.fragment.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

/**
 * 功能描述 ：适配当前界面只是多加一个分组
 */

public abstract class AbstractMidProductRecycleViewFregment extends AbstractFatherFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    protected RecyclerArrayAdapter.ItemView header;

    protected SwipeRefreshLayout refreshLayout;

    protected boolean bCanloadMore=false;

    protected int page=-1;

    protected boolean isGroupType=false;//是否是分组展示

    @Override
    protected void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        // The layout must hold a SwipeRefreshLayout with id swipe_refresh_widget, and the four
        // colours cycle in its spinner.
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = initRecyclerView(view);//不同界面的，不一样的请自己添加
        // Both adapter hooks run after recyclerView is set, so they can attach adapters to it.
        initNormalAdapter();
        initGroupAdapter();
    }


    /**
     * 开始刷新效果
     */
    protected void showFreshingView() {
        showLoadingDialog();
    }

    /**
     * 加载更多 默认
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * 结束刷新效果
     */
    protected void endFreshingView() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
        dismissLoadingDialog();
    }

    protected RecyclerView recyclerView;

    protected abstract void initNormalAdapter();

    protected abstract void initGroupAdapter();

    /**
     * Returning null, the default, makes initRecyclerView use a WrapContentLinearLayoutManager.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }


    public RecyclerView initRecyclerView(View parentView) {
        if (parentView == null) {
            parentView = getView();
        }
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager manager = getLayoutManager();
        if (manager == null) {
            manager = new WrapContentLinearLayoutManager(getContext());
        }
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        return recyclerView;
    }

    public AbstractMidProductRecycleViewFregment() {
    }

    /**
     * Public flag that this class never reads or writes after its false default.
     */
    public boolean bfresh = false;

    /**
     * Returns 0 when there is no list or its manager is not a WrapContentLinearLayoutManager;
     * otherwise the first visible position, which is RecyclerView.NO_POSITION (-1) when no item is
     * shown.
     */
    protected int getFirstItemPosition() {
        int firstVisibleItem = 0;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof WrapContentLinearLayoutManager) {
                int firstVisibleItem1 = ((WrapContentLinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                firstVisibleItem = firstVisibleItem1;
            }
        }
        return firstVisibleItem;
    }

}
