/*
 * Provides a base fragment that shows items of type T in a grid inside a pull-to-refresh layout,
 * while subclasses load the data. initView finds the refresh layout, gives it a header and turns
 * off over-scroll and pull-up loading, then builds the grid through initRecyclerView, which takes
 * the column count and the adapter from the subclass. Pulling down calls the subclass's onRefresh
 * 100 ms later, and the adapter's load-more footer reaches onLoadMore through onLoadMoreRequested.
 * Subclasses pass results back through adapterFresh, adapterLoadMore, adapterLoadComplete and
 * adapterEmpty, which all work on the shared ksAdapter, so initView must run first.
 */
package com.ks.kaishustory.base.fragment.impl;

import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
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
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public abstract class AbstractGridRecycleViewFregmentTwinkling<T> extends AbstractFatherFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    protected BaseQuickAdapter ksAdapter;
    protected View headerView;
    protected TwinklingRefreshLayout refreshLayout;
    /**
     * bCanloadMore, page and page_size are paging state kept for subclasses and are not read in
     * this class; page starts at -1 and page_size at 10.
     */
    protected boolean bCanloadMore=false;
    protected int page=-1;
    protected int page_size=10;
    private RecyclerView recyclerView;
    /**
     * True while headerView is attached through addHeader, so addHeader and removeHeader each
     * change the adapter only once per switch.
     */
    protected boolean bHeadered;
    protected View notLoadingView;


    protected void showFreshingView(){
        showLoadingDialog();
    }

    /**
     * Column count given to the GridLayoutManager in initRecyclerView; returning 3 lays items out
     * three to a row.
     */
    protected abstract int getGridCount();

    /**
     * Called once from initRecyclerView; the result becomes ksAdapter and gets the load-more view
     * right away, so it must not be null.
     */
    protected abstract BaseQuickAdapter getAdapter();

    /**
     * 刷新数据 全部由子类处理
     */
    public abstract void onRefresh();

    /**
     * 加载更多 默认
     */
    protected void onLoadMore() { };

    /**
     * Footer the adapter shows while a page loads or after loading has ended; each call makes a
     * new instance.
     */
    public LoadMoreView getLoadMoreView()
    {
        LoadMoreView loadMoreView = new KSLoadMoreViewmeiyougengduo();
        return loadMoreView;
    }

    protected void addHeader(){
        if (ksAdapter!=null&&headerView!=null&&!bHeadered){
            ksAdapter.addHeaderView(headerView);
            bHeadered=true;
        }
    }

    protected void removeHeader(){
        if (ksAdapter!=null&&headerView!=null&&bHeadered){
            ksAdapter.removeHeaderView(headerView);
            bHeadered=false;
        }
    }

    /**
     * Stops the pull-down animation when the layout exists and closes the dialog opened by
     * showFreshingView; call it when either kind of refresh ends.
     */
    protected void endFreshingView(){
        if(refreshLayout!=null)
            refreshLayout.finishRefreshing();
        dismissLoadingDialog();
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Finds the list with id recycler_view under parentView, or under the fragment's root view
     * when parentView is null. It also inflates the empty view once, using the list's parent only
     * for layout parameters and without attaching it; adapterEmpty reuses that view.
     */
    public RecyclerView initRecyclerView(View parentView)
    {
        if(parentView == null)
        {
            parentView = getView();
        }
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recycler_view);

        GridLayoutManager layoutManager=new GridLayoutManager(getContext(),getGridCount());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        ksAdapter = getAdapter();
        ksAdapter.setLoadMoreView(getLoadMoreView());

        recyclerView.setAdapter(ksAdapter);
        notDataView=getActivity().getLayoutInflater().inflate(R.layout.view_adapter_empty, (ViewGroup)recyclerView.getParent(), false);
        return recyclerView;
    }

    @Override
    protected void initView(View view) {

        // The layout must hold a TwinklingRefreshLayout with id swipe_refresh_widget, or the calls
        // below throw.
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        TwinkingFreshLayout headView = new TwinkingFreshLayout(getContext());

        refreshLayout.setHeaderView(headView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The Handler uses the current thread's looper, so the subclass onRefresh runs 100
                // ms later on that thread, outside the layout's own callback.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        AbstractGridRecycleViewFregmentTwinkling.this.onRefresh();
                    }
                }, 100);
            }
        });

        // The grid is set up after the refresh layout, so ksAdapter exists once initView returns.
        recyclerView = initRecyclerView(view);


    }


    public AbstractGridRecycleViewFregmentTwinkling() {
        notLoadingView=null;
        bHeadered=false;
    }


    /**
     * 刷新界面，需要自己写请求,加载错误
     */
    protected void adapterLoadError() {
    }

    /**
     * 刷新界面，需要自己写请求,加载完成
     */
    protected void adapterLoadComplete() {
        // Tells the adapter that no more pages exist, so its footer shows the ended state and
        // stops asking for more; ksAdapter is used unchecked here, so initRecyclerView must have
        // run.
        ksAdapter.loadMoreEnd();
    }
    @Override
    public void onLoadMoreRequested() {
        // Posting moves onLoadMore to a later turn of the message loop, so a subclass that adds
        // data at once does not change the adapter inside the callback that asked for the next
        // page.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                onLoadMore();
            }
        });
    }

    /**
     * 刷新界面，需要自己写请求
     *
     * @param data
     */
    protected void adapterFresh(List<T> data) {
        if (ksAdapter == null) {
            return;
        }
        //fresh 开始的时候禁止loadmore
        ksAdapter.setEnableLoadMore(false);
        // setNewData replaces the whole list; load-more is turned back on afterwards so the footer
        // can ask for the next page of the new data.
        ksAdapter.setNewData(data);
        ksAdapter.setEnableLoadMore(true);
    }

    /**
     * 加载更多数据，需要自己写 请求
     */
    protected void adapterLoadMore(List<T> data) {
        // A null page is ignored and loadMoreComplete is not called, so the footer stays in its
        // loading state.
        if (data == null) {
            return;
        }
        // Pull-down refresh is blocked while the page is appended, and loadMoreComplete lets the
        // footer ask for the following page.
        refreshLayout.setEnabled(false);
        ksAdapter.addData(data);
        ksAdapter.loadMoreComplete();
        refreshLayout.setEnabled(true);
    }

    private View notDataView;

    /**
     * 显示空布局
     *
     * @param topImgId      图片id
     * @param topText       文案
     * @param bVisibleBtn   是否显示button
     * @param isToWeike     点击button时打开第2个tab，否则打开第0个tab
     */
    protected void adapterEmpty(int topImgId, String topText, boolean bVisibleBtn, boolean isToWeike) {
        // Does nothing before initRecyclerView has made the empty view and the adapter.
        if (notDataView == null || ksAdapter == null) {
            return;
        }
        SimpleDraweeView imageview = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
        if (imageview != null) {
            // -1 hides the image; any other value is bound as a drawable resource id.
            if (topImgId == -1) {
                imageview.setVisibility(View.GONE);
            } else {
                imageview.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(imageview,topImgId);
            }
        }
        TextView textView = (TextView) notDataView.findViewById(R.id.tv_empty);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            // An empty or null topText keeps the text the view already shows, since the same view
            // is reused across calls.
            if (!TextUtils.isEmpty(topText)) {
                textView.setText(topText);
            }
        }
        TextView button = (TextView) notDataView.findViewById(R.id.tv_go_home);
        if (button != null) {
            if (bVisibleBtn) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The hosting activity is finished before MainTabActivity is opened.
                        getActivity().finish();
                        if (isToWeike){
                            MainTabActivity.startActivity(getContext(), 2);
                        }else {
                            MainTabActivity.startActivity(getContext(), 0);
                        }
                        AnalysisBehaviorPointRecoder.look_around();
                    }
                });
            } else {
                button.setVisibility(View.GONE);
            }
        }
        // The adapter shows this view whenever its data list is empty.
        ksAdapter.setEmptyView(notDataView);
    }





}
