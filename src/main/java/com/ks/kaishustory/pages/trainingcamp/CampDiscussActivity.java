package com.ks.kaishustory.pages.trainingcamp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MessageSkipData;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;

/**
 * A camp stage's discussion area, opened from the course tab, a teacher's stage card or a message.
 */
public class CampDiscussActivity extends KSAbstractActivity {

    public static void startActivity(Context context, MyCouseDeatailData.DiscussionInfoBean discussionInfo) {
        open(context, new Intent(context, CampDiscussActivity.class).putExtra("discussionInfo", discussionInfo));
    }

    /** From a message: the camp, stage and comment it points at. */
    public static void startAcitivity(Context context, MessageSkipData skipData) {
        open(context, new Intent(context, CampDiscussActivity.class).putExtra("skipData", skipData));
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
        return "讨论区";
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
