package com.ks.kaishustory.pages.xly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * A camp stage's opening ceremony.
 */
public class SchoolOpenActivity extends KSAbstractActivity {

    public static void startActivity(Context context, String campId, String stageId) {
        open(context, new Intent(context, SchoolOpenActivity.class).putExtra("campId", campId).putExtra("stageId", stageId));
    }

    private static void open(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
        return "开学典礼";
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
