package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * All member products (its list comes with the member pages).
 */
public class AllVipProductActivity extends KSAbstractActivity {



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
