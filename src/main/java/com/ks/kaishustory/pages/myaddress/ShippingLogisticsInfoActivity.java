package com.ks.kaishustory.pages.myaddress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * Where an order's parcel is (its tracking list comes with the address pages).
 */
public class ShippingLogisticsInfoActivity extends KSAbstractActivity {

    public static void show(Context context, String expressno, int productid, String campId, int orderid) {
        Intent intent = new Intent(context, ShippingLogisticsInfoActivity.class);
        intent.putExtra("expressno", expressno);
        intent.putExtra("productid", productid);
        intent.putExtra("campid", campId);
        intent.putExtra("orderid", orderid);
        CommonUtils.startActivity(context, intent);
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
        return "物流信息";
    }

    @Override
    protected String getUmPageName() {
        return "物流信息";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
