package com.ks.kaishustory.pages.mycoupon;

import android.content.Context;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * The user's coupons (its list comes with the mine pages).
 */
public class MyCouponActivity extends KSAbstractActivity {

    public static void startActivity(Context context) {
        CommonUtils.startActivity(MyCouponActivity.class, context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected String getTitleName() {
        return "优惠券";
    }

    @Override
    protected String getUmPageName() {
        return "优惠券";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
