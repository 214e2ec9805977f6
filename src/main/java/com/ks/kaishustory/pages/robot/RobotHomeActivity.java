package com.ks.kaishustory.pages.robot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * The bound smart speaker's page, opened from the mine tab with the speaker's device id.
 */
public class RobotHomeActivity extends KSAbstractActivity {

    private static final String EXTRA_DEVICE_ID = "deviceId";

    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, RobotHomeActivity.class).putExtra(EXTRA_DEVICE_ID, deviceId);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("我的音箱 " + getIntent().getStringExtra(EXTRA_DEVICE_ID));
    }

    @Override
    protected String getTitleName() {
        return "我的音箱";
    }

    @Override
    protected String getUmPageName() {
        return "我的音箱";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
