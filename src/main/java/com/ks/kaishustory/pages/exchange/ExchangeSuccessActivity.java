/*
 * Shows what a successful redemption gave the user and offers a button into the matching part of
 * the app. initContentView reads the ExchangeBean that the redemption page put into the intent,
 * finishes at once if it is missing, and stores the exchange and content types. The exchange type
 * picks the title, tip and button text, and the same value picks where the click handler goes
 * before it finishes this page.
 */
package com.ks.kaishustory.pages.exchange;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.ExchangeBean;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.charge.KBBalanceActivity;
import com.ks.kaishustory.pages.mybuyed.MyBuyedActivity;
import com.ks.kaishustory.pages.mycoupon.MyCouponActivity;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;

public class ExchangeSuccessActivity extends BaseCommonAudioColumnActivity {

    private String mExchangeType;
    private String mContentType;

    @Override
    protected String getTitleName() {
        return "兑换成功";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exchange_success_layout;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        return "兑换成功";
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        ExchangeBean bean = null;
        if (bundle != null) {
            bean = (ExchangeBean) bundle.getSerializable("exchange_key");
        }
        if (bean == null) {
            finish();
            return;
        }
        // Reads result without a null check; the redemption page sends the bean only after
        // confirming its result is non-null.
        mExchangeType = bean.result.exchangetype;
        mContentType = bean.result.contenttype;
        // Keyed on the content type, while the labels and the destination below are keyed on the
        // exchange type.
        if ("vip_rights".equals(mContentType)) {
            CommonNetRepUtil.updateUserRightsInfo();
        }

        TextView mNameTv = findViewById(R.id.exchange_suc_name_tv);
        TextView mTipTv = findViewById(R.id.exchange_suc_tip_tv);
        TextView mLookTv = findViewById(R.id.exchange_suc_look_btn);
        //金币
        if ("kb".equals(mExchangeType)) {
            // Coin redemptions show the money amount, formatted by getEffectiveNum, instead of the
            // content name.
            mNameTv.setText(CommonUtils.getEffectiveNum(bean.result.money) + "K币");
            mLookTv.setText("立即查看");
            mTipTv.setText("已放入\"我的→充值K币\"账户余额");
        } else {
            mNameTv.setText(bean.result.contentname);
            //vip
            if ("vip_rights".equals(mExchangeType)) {
                mLookTv.setText("立即体验");
                mTipTv.setText("有效期至" + bean.result.expiretime + "24:00");
            } else if ("product".equals(mExchangeType)) {
                mLookTv.setText("立即查看");
                mTipTv.setText("已放入\"我的→已购买的\"");
            } else if ("coupon".equals(mExchangeType)) {
                mLookTv.setText("立即查看");
                mTipTv.setText("已放入\"我的→优惠券\"");
            }
        }
        // An exchange type outside the four handled values leaves the tip and button text at the
        // layout's defaults, and a tap then only logs and finishes.
        mLookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.exchange_code_choose_story();
                if ("kb".equals(mExchangeType)) {
                    //K币
                    CommonUtils.startActivity(KBBalanceActivity.class, getContext());
                } else if ("vip_rights".equals(mExchangeType)) {
                    //vip
                    MainTabActivity.startActivity(getContext(), 0);
                } else if ("product".equals(mExchangeType)) {
                    //套餐
                    MyBuyedActivity.startActivityWithOpenType(context, mContentType);
                } else if ("coupon".equals(mExchangeType)) {
                    //优惠券
                    MyCouponActivity.startActivity(getContext());
                }
                // Finishing after starting the destination means that going back from there does
                // not return to this page.
                finish();
            }
        });

    }
}
