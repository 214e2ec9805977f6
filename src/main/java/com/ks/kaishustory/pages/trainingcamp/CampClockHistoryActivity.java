package com.ks.kaishustory.pages.trainingcamp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MessageSkipData;

/**
 * A camp member's clock-in history, opened from a message about a teacher's review (its camp,
 * stage and comment in extra "skipData").
 */
public class CampClockHistoryActivity extends KSAbstractActivity {

    public static void startActivity(Context context, MessageSkipData skipData) {
        Intent intent = new Intent(context, CampClockHistoryActivity.class).putExtra("skipData", skipData);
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
        return "打卡历程";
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
