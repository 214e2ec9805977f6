/*
 * Shows a screen of bound views: back icon, title, bind-WeChat text, hint text, member-rights text
 * and an image, and handles clicks on three of them. injectView binds the fields with ButterKnife
 * before anything touches them. The presenter is created with this activity as its view. onDestroy
 * unbinds the views and drops the presenter reference.
 */
package com.ks.kaishustory.pages.member.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.member.contract.IMemberOpenResultPresenter;
import com.ks.kaishustory.pages.member.presenter.MemberOpenResultPresenter;

public class MemberOpenResultActivity extends KSAbstractActivity implements IMemberOpenResultPresenter.IMemberOpenResultView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.bar_title)
    TextView tvBarTitle;
    @BindView(R.id.tvBindWechat)
    TextView tvBindWechat;
    @BindView(R.id.tvOpenMemberHint)
    TextView tvOpenMemberHint;
    @BindView(R.id.tvMemberRights)
    TextView tvMemberRights;
    @BindView(R.id.spdImageView)
    SimpleDraweeView mAdverImager;
    private MemberOpenResultPresenter memberOpenResultPresenter;
    private Unbinder mBind;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_open_result_layout;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(R.string.activity_member_open_result_layout_label);
    }

    @Override
    protected String getUmPageName() {
        return getResources().getString(R.string.activity_member_open_result_layout_label);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding must come first because tvBarTitle is used two lines below; without it that call
        // would hit a null field.
        injectView();
        memberOpenResultPresenter = new MemberOpenResultPresenter(this);
        tvBarTitle.setTextColor(Color.parseColor("#ff4a4a4a"));
    }

    @OnClick({R.id.iv_back, R.id.tvBindWechat, R.id.tvMemberRights})
    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the switch picks out the bound ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvBindWechat:
                // A logged-in user gets no action here. Only a logged-out user is sent to phone
                // login, with 0 as the second argument.
                if (!KaishuApplication.isLogined())
                    LoginByPhoneActivity.startActivity(getContext(), 0);

                break;
            case R.id.tvMemberRights:
                break;

        }
    }

    public void injectView() {
        mBind = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so the binding's unbind, which throws if the bindings are already cleared, runs
        // only once.
        if (mBind != null) {
            mBind.unbind();
            mBind = null;
        }

        if (null != memberOpenResultPresenter) {
            memberOpenResultPresenter = null;
        }
    }
}
