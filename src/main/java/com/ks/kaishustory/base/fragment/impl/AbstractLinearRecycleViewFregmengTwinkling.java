/*
 * Provides a base fragment that shows items of type T in a vertical list inside a pull-to-refresh
 * layout, optionally reversed, and offers several kinds of empty screen. initView sets up the
 * refresh layout the same way for every subclass; pulling down calls the
 * SwipeRefreshLayout.OnRefreshListener onRefresh, which subclasses implement, 100 ms later.
 * initRecyclerView takes the adapter from createAdapter and inflates one shared empty view.
 * Subclasses pass pages back through adapterFresh and adapterLoadMore and end paging with
 * adapterLoadComplete. adapterEmpty and adapterEmptyWithoutBtn edit the shared empty view, while
 * adapterEmptyByDownload and adapterEmptyWithoutTabLayout inflate a new layout on each call.
 */
package com.ks.kaishustory.base.fragment.impl;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.ks.kaishustory.pages.broadcastingstation.BroadcastingStationActivity;
import com.ks.kaishustory.pages.simple.AllSpecialActivity;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public abstract class AbstractLinearRecycleViewFregmengTwinkling<T> extends AbstractFatherFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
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
    protected RecyclerView recyclerView;
    /**
     * True while headerView is attached through addHeader, so headers are neither added twice nor
     * removed when absent.
     */
    protected boolean bHeadered;
    protected View notLoadingView;

    /**
     * Called once from initRecyclerView; the result becomes ksAdapter and gets the load-more view
     * right away, so it must not be null.
     */
    protected abstract BaseQuickAdapter createAdapter();

    /**
     * Read only in initRecyclerView; returning true makes the list fill from the bottom with its
     * first item there.
     */
    protected boolean isReverseLayout()
    {
        return false;
    }

    protected void showFreshingView(){
        showLoadingDialog();
    }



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
     * showFreshingView.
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
     * when parentView is null. It sets the layout manager before the adapter, so items are laid
     * out in the chosen direction from the first pass.
     */
    public RecyclerView initRecyclerView(View parentView)
    {
        if(parentView == null)
        {
            parentView = getView();
        }
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recycler_view);

        // The manager is held as a LinearLayoutManager, so the stacking and reverse options below
        // apply to it.
        LinearLayoutManager linearLayoutManager=new WrapContentLinearLayoutManager(getContext());
        if (isReverseLayout())
        {
            linearLayoutManager.setStackFromEnd(true);//列表再底部开始展示，反转后由上面开始展示
            linearLayoutManager.setReverseLayout(true);//列表翻转
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        ksAdapter = createAdapter();
        ksAdapter.setLoadMoreView(getLoadMoreView());
        recyclerView.setAdapter(ksAdapter);
        // Inflated once with the list's parent only for layout parameters and left unattached; the
        // adapter shows it only after an adapterEmpty variant passes it to setEmptyView.
        notDataView=getActivity().getLayoutInflater().inflate(R.layout.view_adapter_empty, (ViewGroup)recyclerView.getParent(), false);
        return recyclerView;
    }

    @Override
    protected void initView(View view) {
        // A null view returns early and leaves refreshLayout and recyclerView unset.
        if (view == null)
            return;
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
                        AbstractLinearRecycleViewFregmengTwinkling.this.onRefresh();
                    }
                }, 100);
            }
        });

        recyclerView = initRecyclerView(view);


    }

    public AbstractLinearRecycleViewFregmengTwinkling() {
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
        // Does nothing when called before initRecyclerView; otherwise the footer shows the ended
        // state and stops asking for pages.
        if(ksAdapter == null)
        {
            return;
        }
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
        // Returns only when the adapter is missing; refreshLayout is used without a check, so
        // initView must have found it.
        if (ksAdapter == null) {
            return;
        }
        // Pull-down refresh is blocked while the page is appended, and loadMoreComplete lets the
        // footer ask for the following page.
        refreshLayout.setEnabled(false);
        ksAdapter.addData(data);
        ksAdapter.loadMoreComplete();
        refreshLayout.setEnabled(true);
    }

    /**
     * Shared by adapterEmpty and adapterEmptyWithoutBtn, so anything one call sets, such as a
     * background colour, text or click listener, stays for the next call.
     */
    private View notDataView;


    /**
     * 显示空布局
     *
     * @param topImgId      图片id
     * @param topText       文案
     * @param bVisibleBtn   是否显示button
     * @param isToWeike     点击button时打开第2个tab，否则打开第0个tab
     * @param bVisibleBtnNet 点击button时打开全部专辑页面
     */
    protected void adapterEmpty(int topImgId, String topText, boolean bVisibleBtn, boolean isToWeike, boolean bVisibleBtnNet) {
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
            // An empty or null topText keeps the text the view already shows.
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

                        // bVisibleBtnNet wins over isToWeike: when set, the button opens
                        // AllSpecialActivity and leaves the current activity open; otherwise it
                        // finishes the activity and opens a MainTabActivity tab.
                        if (bVisibleBtnNet){
                            AllSpecialActivity.startActivity(getContext(), null);

                        }else {
                            getActivity().finish();
                            if (isToWeike){
                                MainTabActivity.startActivity(getContext(), 2);
                            }else {
                                MainTabActivity.startActivity(getContext(), 0);
                            }
                            AnalysisBehaviorPointRecoder.look_around();
                        }
                    }
                });
            } else {
                button.setVisibility(View.GONE);
            }
        }
        ksAdapter.setEmptyView(notDataView);
    }

    /**
     * 显示空布局
     *
     * @param btnText       按钮文案
     * @param topImgId      图片icon
     * @param topText       图片下文案
     */
    protected void adapterEmpty(Context context, String btnText, int topImgId, String topText) {
        // Does nothing before initRecyclerView has made the empty view and the adapter.
        if (notDataView == null || ksAdapter == null) {
            return;
        }
        SimpleDraweeView imageview = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
        if (imageview != null) {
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
            if (!TextUtils.isEmpty(topText)) {
                textView.setText(topText);
            }
        }

        TextView tvGoHome = (TextView) notDataView.findViewById(R.id.tv_go_home);
        // The button label changes only when btnText is not empty; otherwise the label from the
        // layout or an earlier call stays.
        if (!TextUtils.isEmpty(btnText)) {
            tvGoHome.setText(btnText);
        }

        if (tvGoHome != null) {
            // In this variant the button is always shown, and a click opens
            // BroadcastingStationActivity with the context passed in rather than getContext().
            tvGoHome.setVisibility(View.VISIBLE);
            tvGoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AnalysisBehaviorPointRecoder.my_collect_button_click();
                    BroadcastingStationActivity.startActivityFromTime(context);
                }
            });
        }

        ksAdapter.setEmptyView(notDataView);
    }

    /**
     * 显示空布局
     *
     * @param topBgId      图片id
     * @param topText       文案
     * @param desText       描述文案
     */
    protected void adapterEmptyByDownload(int topBgId, String topText , String desText) {
        // Returns when the fragment has no activity, since the layout inflater comes from it.
        if(getActivity() == null)
        {
            return;
        }
        // A new download-specific layout is inflated on every call and not kept in the field, so
        // edits made to the shared empty view do not show here. recyclerView must already be set,
        // because its parent supplies the layout parameters.
        View notDataView = getActivity().getLayoutInflater().inflate(R.layout.view_adapter_empty_download, (ViewGroup)recyclerView.getParent(), false);
        if (notDataView == null || ksAdapter == null) {
            return;
        }
        SimpleDraweeView imageview = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
        if (imageview != null) {
            // -1 hides the image; any other value is bound as a drawable resource id.
            if (topBgId == -1) {
                imageview.setVisibility(View.GONE);
            } else {
                imageview.setVisibility(View.VISIBLE);
                FrescoUtils.bindFrescoFromResource(imageview,topBgId);
            }
        }
        TextView techEmpty = (TextView) notDataView.findViewById(R.id.tv_empty);
        if (techEmpty != null) {
            techEmpty.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(topText)) {
                techEmpty.setText(topText);
            }
        }

        // The description line is always made visible; its text changes only when desText is not
        // empty.
        TextView techDes = (TextView) notDataView.findViewById(R.id.tv_des);
        if (techDes != null) {
            techDes.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(desText)) {
                techDes.setText(desText);
            }
        }


        // Replaces whatever empty view the adapter held before, including the shared one.
        ksAdapter.setEmptyView(notDataView);
    }

    /**
     * 显示空布局
     *
     * @param topImgId      图片id
     * @param topText       文案
     */
    protected void adapterEmptyWithoutBtn(int topImgId, String topText, int color) {
        if (notDataView == null || ksAdapter == null) {
            return;
        }
        // color is an ARGB int, not a resource id, and stays on the shared view for later
        // adapterEmpty calls.
        notDataView.setBackgroundColor(color);
        SimpleDraweeView imageview = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
        if (imageview != null) {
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
            if (!TextUtils.isEmpty(topText)) {
                textView.setText(topText);
            }
        }
        TextView button = (TextView) notDataView.findViewById(R.id.tv_go_home);
        if (button != null) {
            // The button is hidden, but a click listener set by an earlier adapterEmpty call on
            // the shared view remains attached.
            button.setVisibility(View.GONE);
        }
        ksAdapter.setEmptyView(notDataView);
    }

    /**
     * 显示空布局 首页没有 TabLayout
     *
     * @param topImgId      图片id
     * @param topText       文案
     * @param bVisibleBtn   是否显示button
     * @param isToWeike     点击button时打开第2个tab，否则打开第0个tab
     */
    protected void adapterEmptyWithoutTabLayout(int topImgId, String topText, boolean bVisibleBtn, boolean isToWeike) {
        // Returns when the fragment has no activity, since the layout inflater comes from it.
        if(getActivity() == null)
        {
            return;
        }
        // Like adapterEmptyByDownload, this inflates a separate layout on every call and needs
        // recyclerView to be set already.
        View notDataView = getActivity().getLayoutInflater().inflate(R.layout.view_adapter_empty_without_tablayout, (ViewGroup)recyclerView.getParent(), false);
        if (notDataView == null || ksAdapter == null) {
            return;
        }
        SimpleDraweeView imageview = (SimpleDraweeView) notDataView.findViewById(R.id.simple_icon_drawwview);
        if (imageview != null) {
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
                        // The hosting activity is finished before MainTabActivity is opened on the
                        // chosen tab.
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
