package com.ks.kaishustory.pages.robot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * Set-up of a new smart speaker, opened from the mine tab when none is bound (the set-up itself
 * runs in the speaker SDK).
 */
public class RobotNetDeployActivity extends KSAbstractActivity {

    public static void startActivity(Context context) {
        CommonUtils.startActivity(context, new Intent(context, RobotNetDeployActivity.class));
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
        return "添加音箱";
    }

    @Override
    protected String getUmPageName() {
        return "添加音箱";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
