/*
 * Fills the base list with list type 4 for the camp and stage carried in the message's skip data.
 * The intent is read again on every call, and with no skip data both ids are 0. The comments get
 * no product id, and the title is fixed.
 */
package com.ks.kaishustory.pages.trainingcamp;

import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.bean.MessageSkipData;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * A camp member's clock-in history (list type 4), opened from a message about a teacher's review
 * (its camp, stage and comment in extra "skipData").
 */
public class CampClockHistoryActivity extends BaseTrainingCampListActivity {

    public static void startActivity(Context context, MessageSkipData skipData) {
        Intent intent = new Intent(context, CampClockHistoryActivity.class).putExtra("skipData", skipData);
        CommonUtils.startActivity(context, intent);
    }

    /**
     * Null when the opener did not attach skipData.
     */
    private MessageSkipData skipData() {
        return (MessageSkipData) getIntent().getSerializableExtra("skipData");
    }

    @Override
    public String getProductId() {
        return "";
    }

    @Override
    protected int getListType() {
        return 4;
    }

    @Override
    protected long getCampId() {
        return skipData() == null ? 0 : skipData().campId;
    }

    @Override
    protected long getStageId() {
        return skipData() == null ? 0 : skipData().stageId;
    }

    @Override
    protected String getTitleName() {
        return "打卡历程";
    }
}
