package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;

/**
 * Stories of an album (its list comes with the list pages).
 */
public class SystemAblumListActivity extends KSAbstractActivity {

    public static void startActivity(Context context, AblumBean ablumBean) {
        Intent intent = new Intent(context, SystemAblumListActivity.class);
        intent.putExtra("ablum", ablumBean);
        intent.putExtra("title", ablumBean == null ? "" : ablumBean.getAblumname());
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
