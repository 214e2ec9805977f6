/*
 * Shows the member's card details in a list and acts as both the list activity and the view for
 * MemberDetailPresenter. initView binds the annotated fields, lets the base class set up, styles
 * the title bar, turns off every pull gesture of the refresh layout, and asks the presenter for
 * data. The presenter answers through notifyRefreshViewData or notifyRequestError. The error
 * view's retry calls onRefresh, which repeats the request. onDestroy releases the bindings and the
 * presenter reference.
 */
package com.ks.kaishustory.pages.member.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.pages.member.adapter.MemberDetailListAdapter;
import com.ks.kaishustory.pages.member.beans.MemberDetailCardBean;
import com.ks.kaishustory.pages.member.contract.IMemberDetailPresenter;
import com.ks.kaishustory.pages.member.presenter.MemberDetailPresenter;
import com.ks.kaishustory.view.TwinkingFreshLayout;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public class MemberDetailActivity extends RecycleViewActivityTwinklingRefresh<MemberDetailCardBean.VipCardInfo> implements IMemberDetailPresenter.IMemberDetailView<MemberDetailActivity> {


    private MemberDetailListAdapter mMemberDetailListAdapter;
    private MemberDetailPresenter mMemberDetailPresenter;

    /**
     * Handle returned by ButterKnife.bind. Unbinding it clears the bound fields and their click
     * listeners.
     */
    private Unbinder mButterknife;
    @BindView(R.id.bar_title)
    TextView mTitleView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_back)
    SimpleDraweeView mIvBack;
    @BindView(R.id.swipe_refresh_widget)
    TwinklingRefreshLayout mTwinkingFreshLayout;
    @BindView(R.id.bar_right)
    TextView mTitleRight;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_detail_layout;
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.activity_member_detail_name);
    }

    @Override
    protected String getUmPageName() {
        return getResources().getString(R.string.activity_member_detail_name);
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding runs first so the annotated view fields are set before super.initView and the
        // lines below use them.
        injectView();
        super.initView(savedInstanceState);
        mMemberDetailPresenter = new MemberDetailPresenter(this);

        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setText(getResources().getString(R.string.title_purchase_record));
        mTitleRight.setTextColor(Color.parseColor("#ff4a4a4a"));
        mTitleView.setTextColor(Color.parseColor("#ff4a4a4a"));

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mTwinkingFreshLayout.setHeaderView(new TwinkingFreshLayout(getContext()));
        // Over-scroll, refresh and load-more are all disabled, so data only arrives from the
        // request below and from onRefresh.
        mTwinkingFreshLayout.setOverScrollRefreshShow(false);
        mTwinkingFreshLayout.setEnableOverScroll(false);
        mTwinkingFreshLayout.setEnableLoadmore(false);
        mTwinkingFreshLayout.setEnableRefresh(false);

        //view后去数据
        mMemberDetailPresenter.requestDataByAsync();
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created on the first call and reused afterwards, so repeated calls return the same
        // adapter.
        if (mMemberDetailListAdapter == null)
            mMemberDetailListAdapter = new MemberDetailListAdapter();
        return mMemberDetailListAdapter;
    }

    /**
     * 刷新数据
     *
     * @param baseArrayBeanList
     */
    @Override
    public void notifyRefreshViewData(List<MemberDetailCardBean.VipCardInfo> baseArrayBeanList) {
        // Reads the field directly, so getAdapter must already have created the adapter.
        // setNewData replaces the list instead of appending to it.
        mMemberDetailListAdapter.setNewData(baseArrayBeanList);
    }

    /**
     * 网络错误
     */
    @Override
    public void notifyRequestError() {
        // The retry click calls onRefresh, which repeats the same request the presenter made at
        // startup.
        adapterNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The null check covers a call after onDestroy has cleared the presenter.
        if (null != mMemberDetailPresenter) {
            mMemberDetailPresenter.requestDataByAsync();
        }
    }


    /**
     * The generated binding wires this annotation and forwards clicks on the back icon and the
     * right title text here.
     */
    @OnClick({R.id.bar_right, R.id.iv_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bar_right:

                MemberPurchaseRecordActivity.startMemberPurchaseRecordActivity(getContext());
                break;
        }

    }

    public void injectView() {
        mButterknife = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded, and the handle is nulled afterwards, so the binding's unbind, which throws on a
        // second call, runs at most once.
        if (null != mButterknife) {
            mButterknife.unbind();
            mButterknife = null;
        }

        if (null != mMemberDetailPresenter) {
            mMemberDetailPresenter = null;
        }
    }

    /**
     * 显示loading动画
     */
    public void showloading() {
        showLoadingDialog();
    }

    /**
     * 隐藏loading动画
     */
    public void hideloading() {
        dismissLoadingDialog();
    }

    @Override
    public MemberDetailActivity getHostActivity() {
        return this;
    }


    /**
     * NEW_TASK is added only for non-Activity contexts, which Android requires in order to start
     * an activity.
     */
    public static void startMemberDetailActivity(Context context) {
        Intent intent = new Intent(context, MemberDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
