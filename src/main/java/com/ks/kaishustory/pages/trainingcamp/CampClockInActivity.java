package com.ks.kaishustory.pages.trainingcamp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;

/**
 * A camp stage's sign-ins of a day, opened from the sign-in card or a teacher's stage card.
 */
public class CampClockInActivity extends KSAbstractActivity {

    public static void startActivity(Context context, MyCouseDeatailData.SignInfoBean signInfo) {
        Intent intent = new Intent(context, CampClockInActivity.class).putExtra("signInfo", signInfo);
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
        MyCouseDeatailData.SignInfoBean signInfo = (MyCouseDeatailData.SignInfoBean) getIntent().getSerializableExtra("signInfo");
        return signInfo == null || signInfo.getCampTitle() == null ? "打卡" : signInfo.getCampTitle();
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
