package com.ks.kaishustory.pages.special;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * One special (its content comes with the special pages).
 */
public class SpecialActivity extends KSAbstractActivity {

    public static void startActivity(Context context, int id) {
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra("id", id);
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
        return "专题";
    }

    @Override
    protected String getUmPageName() {
        return "专题";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
