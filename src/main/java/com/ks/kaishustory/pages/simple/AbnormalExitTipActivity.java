package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * Tip shown after a forced log-off.
 */
public class AbnormalExitTipActivity extends KSAbstractActivity {

    /** Tells the user the account was logged off elsewhere. */
    public static void show(Context context) {
        Intent intent = new Intent(context, AbnormalExitTipActivity.class);
        intent.putExtra("title", "账号异常退出，请重新登录");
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
