package com.ks.kaishustory.pages.xly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * A training camp product (its detail comes with the camp pages); freeLook opens it at the free trial.
 */
public class TrainingCampDetailActivity extends KSAbstractActivity {

    public static void startActivity(Context context, String productId) {
        open(context, new Intent(context, TrainingCampDetailActivity.class).putExtra("productid", productId).putExtra("title", ""));
    }

    public static void startActivityToFreeLook(Context context, String productId) {
        open(context, new Intent(context, TrainingCampDetailActivity.class).putExtra("productid", productId).putExtra("freeLook", true).putExtra("title", ""));
    }

    static void open(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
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
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String getUmPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
