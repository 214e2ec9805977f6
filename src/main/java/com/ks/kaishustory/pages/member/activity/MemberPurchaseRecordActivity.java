/*
 * Shows the member's purchase records in a vertical list with pull-to-refresh and paged loading,
 * acting as the View side of MemberPurchaseRecordContract. initView builds the refresh header and
 * the list first, then creates the presenter and asks it for the first page. A pull gesture calls
 * initData again, and reaching the end of the list calls loadMore. The presenter answers through
 * refreshData, which replaces the items, or loadMoreData, which appends them; each closes its
 * loading indicator 200 ms later.
 */
package com.ks.kaishustory.pages.member.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.member.adapter.MemberPurchaseRecordAdapter;
import com.ks.kaishustory.pages.member.beans.MemberPurchaseRecordBean.VipOrderRecordsBean;
import com.ks.kaishustory.pages.member.contract.MemberPurchaseRecordContract;
import com.ks.kaishustory.pages.member.contract.MemberPurchaseRecordContract.Presenter;
import com.ks.kaishustory.pages.member.presenter.MemberPurchaseRecordPresenter;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KSLoadMoreViewmeiyougengduo;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

/**
 * <p>
 * 会员购买记录
 */

public class MemberPurchaseRecordActivity extends KSAbstractActivity implements MemberPurchaseRecordContract
        .View {
    public static final String PAGE_NAME = "购买记录";
    
    private RecyclerView mRvMemberPurchaseRecord;
    private TwinklingRefreshLayout mRefreshLayout;
    
    private Presenter mMemberPurchaseRecordPresenter;
    private BaseQuickAdapter mMemberPurchaseRecordAdapter;
    
    public static void startMemberPurchaseRecordActivity(Context context) {
        Intent intent = new Intent(context,MemberPurchaseRecordActivity.class);
        // A context that is not an Activity, such as the application context, cannot start an
        // activity without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        initRefreshLayout();
        initRecyclerview();
        // Created after both listeners are registered; they read this field only when they fire,
        // so it must be set before any refresh or load-more event arrives.
        mMemberPurchaseRecordPresenter = new MemberPurchaseRecordPresenter( this);
        mMemberPurchaseRecordPresenter.initData();
    }
    
    @Override
    protected String getTitleName() {
        return PAGE_NAME;
    }
    
    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
    
    private void initRecyclerview() {
        mRvMemberPurchaseRecord = (RecyclerView) findViewById(R.id.rv_member_purchase_record);
        mMemberPurchaseRecordAdapter = new MemberPurchaseRecordAdapter();
        // Runs after the RecyclerView lookup above, because the load-more listener is bound to
        // that view and would otherwise receive null.
        initLoadMoreView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager
                .VERTICAL,false);
        mRvMemberPurchaseRecord.setLayoutManager(linearLayoutManager);
        mRvMemberPurchaseRecord.setAdapter(mMemberPurchaseRecordAdapter);
        
        mMemberPurchaseRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //为0的时候表示是空视图
                if(0==position && getEmptyView()!=null){
                    ToastUtil.showCustom("设置空布局： "+position);
                    mMemberPurchaseRecordAdapter.setEmptyView(getEmptyView());
                    // Clearing the items makes the adapter display the view just set in place of
                    // the list.
                    mMemberPurchaseRecordAdapter.setNewData(null);
                }
                //为1的时候表示是错误的视图
                if(1==position && getEmptyView()!=null){
                    ToastUtil.showCustom("设置错误布局： "+position);
                    mMemberPurchaseRecordAdapter.setEmptyView(getErrorView());
                    mMemberPurchaseRecordAdapter.setNewData(null);
                }
            }
        });
    }
    
    private void initLoadMoreView() {
        mMemberPurchaseRecordAdapter.setLoadMoreView(new KSLoadMoreViewmeiyougengduo());
        mMemberPurchaseRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener
                () {
                    @Override
                    public void onLoadMoreRequested() {
                        mMemberPurchaseRecordPresenter.loadMore();
                    }
                }, mRvMemberPurchaseRecord);
        // The list's size does not depend on its contents, so RecyclerView can skip re-measuring
        // itself when items change.
        mRvMemberPurchaseRecord.setHasFixedSize(true);
    }
    
    private void initRefreshLayout() {
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.tfl_refresh_member_purchase_record_layout);
        TwinkingFreshLayout headLayout = new TwinkingFreshLayout(this);
        mRefreshLayout.setHeaderView(headLayout);
        // Over-scroll and the refresh layout's own load-more are switched off; paging comes only
        // from the adapter's load-more listener.
        mRefreshLayout.setOverScrollRefreshShow(false);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull reloads from the first page, the same request made when the screen opens.
                mMemberPurchaseRecordPresenter.initData();
            }
        });
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_purchase_record;
    }
    
    
    @Override
    public void refreshData(List<VipOrderRecordsBean> datas) {
        // Replaces every item with the new list; the header is closed 200 ms later through a
        // Handler bound to the calling thread's looper.
        mMemberPurchaseRecordAdapter.setNewData(datas);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.finishRefreshing();
            }
        }, 200);
    }
    
    @Override
    public void loadMoreData(List<VipOrderRecordsBean> datas) {
        // Appends the page to the existing items, then after 200 ms tells the adapter loading has
        // finished so the next load-more can be triggered.
        mMemberPurchaseRecordAdapter.addData(datas);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMemberPurchaseRecordAdapter.loadMoreComplete();
            }
        }, 200);
    }
    
    //加载空布局,根据不同的情况加载不同的空布局
    private View getEmptyView() {
        // The parent is passed only for layout parameters; attachToRoot is false, so the caller
        // places the view itself through setEmptyView.
        View view = getLayoutInflater().inflate(R.layout.view_adapter_empty, (ViewGroup)
                mRvMemberPurchaseRecord.getParent(), false);
        if (view == null) {
            return null;
        } else {
            // Returns null while the adapter is not yet created, which makes the click handler
            // skip both branches.
            if (mMemberPurchaseRecordAdapter == null) {
                return null;
            }
        }
        return view;
    }
    /**
     * Reuses the empty layout and overwrites its tv_empty text with a busy-network message, so
     * that layout must contain a TextView with that id.
     */
    private View getErrorView() {
        View view = getLayoutInflater().inflate(R.layout.view_adapter_empty, (ViewGroup)
                mRvMemberPurchaseRecord.getParent(), false);
        TextView textView = (TextView)view.findViewById(R.id.tv_empty);
        textView.setText("网络繁忙，请稍后重试");
        return view;
    }

    @Override
    protected String getUmPageName() {
        return PAGE_NAME;
    }
}
