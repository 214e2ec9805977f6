package com.ks.kaishustory.pages.trainingcamp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * The homeworks of a camp stage, opened from a teacher's stage card.
 */
public class HomeWorkSummaryActivity extends KSAbstractActivity {

    public static void startActivity(Context context, long campId, long stageId, int stage, int userRole, long classStartTime, String productId) {
        Intent intent = new Intent(context, HomeWorkSummaryActivity.class).putExtra("campId", campId).putExtra("stageId", stageId)
                .putExtra("stage", stage).putExtra("userRole", userRole).putExtra("classStartTime", classStartTime).putExtra("productId", productId);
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
        return "作业";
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
