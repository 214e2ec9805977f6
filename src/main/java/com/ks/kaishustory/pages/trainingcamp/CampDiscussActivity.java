package com.ks.kaishustory.pages.trainingcamp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.bean.MessageSkipData;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;

/**
 * A camp stage's discussion area, opened from the course tab, a teacher's stage card or a message:
 * the stage's discussion (list type 1), where one's own comments can be deleted.
 */
public class CampDiscussActivity extends BaseTrainingCampListActivity {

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

    private MyCouseDeatailData.DiscussionInfoBean info() {
        return (MyCouseDeatailData.DiscussionInfoBean) getIntent().getSerializableExtra("discussionInfo");
    }

    private MessageSkipData skipData() {
        return (MessageSkipData) getIntent().getSerializableExtra("skipData");
    }

    @Override
    public String getProductId() {
        return info() == null ? "" : info().getProductId();
    }

    @Override
    protected int getListType() {
        return 1;
    }

    @Override
    protected long getCampId() {
        return info() != null ? info().getCampId() : skipData() != null ? skipData().campId : 0;
    }

    @Override
    protected long getStageId() {
        return info() != null ? info().getStageId() : skipData() != null ? skipData().stageId : 0;
    }

    @Override
    protected String getTitleName() {
        return "讨论区";
    }
}
