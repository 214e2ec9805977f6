package com.ks.kaishustory.pages.xly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * Detail of a training camp (its content comes with the camp pages).
 */
public class TrainingCampDetailActivity extends KSAbstractActivity {

    public static void startActivity(Context context, String productId) {
        Intent intent = new Intent(context, TrainingCampDetailActivity.class);
        intent.putExtra("productid", productId);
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
        return "训练营";
    }

    @Override
    protected String getUmPageName() {
        return "训练营详情";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
