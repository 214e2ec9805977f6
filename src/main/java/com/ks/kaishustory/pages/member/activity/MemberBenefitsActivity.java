/*
 * Builds the member benefits page: a share icon, an open-membership button with a rounded bitmap
 * background, and a vertical list whose adapter carries an inflated header and footer. initView
 * wires these in a fixed order: views first, then click handlers, then the list, then the
 * presenter. The presenter pushes benefit items back through refreshData, acting on this activity
 * as the MemberBenefitsContract view. Each of the three click handlers shows a toast message.
 */
package com.ks.kaishustory.pages.member.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.member.adapter.MemberBenefitsAdapter;
import com.ks.kaishustory.pages.member.beans.MemberBenefitsBean;
import com.ks.kaishustory.pages.member.contract.MemberBenefitsContract;
import com.ks.kaishustory.pages.member.presenter.MemberBenefitsPresenter;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.List;

public class MemberBenefitsActivity extends KSAbstractActivity implements MemberBenefitsContract.View {


    /**
     * Serves both as the title and as the page name returned by getUmPageName.
     */
    public static final String PAPER_NAME = "会员权益";
    private ImageView mViewShare;
    private RecyclerView mRvMemberBenefit;
    private MemberBenefitsAdapter mMemberBenefitsAdapter;
    private Button mBtnMemberBenefitOpenMember;
    private MemberBenefitsPresenter mMemberBenefitsPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_benefits;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return PAPER_NAME;
    }

    @Override
    protected String getUmPageName() {
        return PAPER_NAME;
    }

    /**
     * Order matters here. initEvent attaches listeners to views found in initCommonView, and the
     * list adapter exists before the presenter is created, so refreshData has an adapter to hand
     * data to.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        initCommonView();
        initEvent();
        initRecyclerview();
        initPresenter();
    }

    /**
     * 初始化分享按钮和开通会员按钮
     */
    private void initCommonView() {
        mViewShare = findViewById(R.id.view_share);
        mBtnMemberBenefitOpenMember = findViewById(R.id.btn_member_benefit_open_member);

        mViewShare.setImageResource(R.drawable.story_player_nav_share_normal);
        initButtonRectRoundeStyle();
    }

    /**
     * initData is called right after construction, so loading starts as soon as the views are
     * built.
     */
    private void initPresenter() {
        mMemberBenefitsPresenter = new MemberBenefitsPresenter(this);
        mMemberBenefitsPresenter.initData();
    }

    /**
     * The recycler view is looked up before the header and footer are inflated, because both use
     * its parent as the layout parent.
     */
    private void initRecyclerview() {
        mRvMemberBenefit = findViewById(R.id.rv_member_benefit);
        mMemberBenefitsAdapter = new MemberBenefitsAdapter();

        mMemberBenefitsAdapter.addHeaderView(getHeaderView());
        mMemberBenefitsAdapter.addFooterView(getFooterView());

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvMemberBenefit.setLayoutManager(mLinearLayoutManager);
        mRvMemberBenefit.setAdapter(mMemberBenefitsAdapter);
    }

    /**
     * 设置分享和开通会员的按钮点击事件
     */
    private void initEvent() {
        mViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showCustom("分享");
            }
        });

        mBtnMemberBenefitOpenMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showCustom("跳转开通会员页面");
            }
        });
    }

    /**
     * Inflates with the recycler's parent only to resolve layout params. attachToRoot is false, so
     * the view is handed to the adapter instead of being added to that parent.
     */
    private View getHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.view_adapter_memeber_benefit_header, (ViewGroup) mRvMemberBenefit.getParent(), false);

        return headerView;
    }

    private View getFooterView() {
        View footerView = getLayoutInflater().inflate(R.layout.view_adapter_member_benefit_footer, (ViewGroup) mRvMemberBenefit.getParent(), false);
        // The footer's text view gets its own click handler; the header has none.
        TextView mTvGoCouponPage = footerView.findViewById(R.id.tv_adapter_member_benefit_footer);
        mTvGoCouponPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showCustom("跳转到会员权益页面");
            }
        });
        return footerView;
    }

    private void initButtonRectRoundeStyle() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_member_benefits_open_member);
        // The bitmap is wrapped in a rounded drawable so the button's corners are clipped. The
        // radius of 35 passed below is in pixels, so the rounding looks smaller on denser screens.
        RoundedBitmapDrawable mRoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        //抗锯齿
        mRoundedBitmapDrawable.setAntiAlias(true);
        //设置圆角
        mRoundedBitmapDrawable.setCornerRadius(35);
        mBtnMemberBenefitOpenMember.setBackground(mRoundedBitmapDrawable);
    }

    @Override
    public void refreshData(List<MemberBenefitsBean> data) {
        // Passes each list from the presenter to the adapter's addData; the header and footer
        // added earlier stay around the items.
        mMemberBenefitsAdapter.addData(data);
    }
}
