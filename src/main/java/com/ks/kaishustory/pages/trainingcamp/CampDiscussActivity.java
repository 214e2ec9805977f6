/*
 * Opens the discussion list of one camp stage from either of two launch paths, each of which
 * stores a single different extra. The ids that the list base class asks for are read back from
 * whichever extra is present. discussionInfo wins over skipData, and 0 or "" stand in when neither
 * is present.
 */
package com.ks.kaishustory.pages.trainingcamp;

import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.bean.MessageSkipData;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * A camp stage's discussion area, opened from the course tab, a teacher's stage card or a message:
 * the stage's discussion (list type 1), where one's own comments can be deleted.
 */
public class CampDiscussActivity extends BaseTrainingCampListActivity {

    /**
     * Stored under the key that info() reads back, through the Serializable overload of putExtra.
     */
    public static void startActivity(Context context, MyCouseDeatailData.DiscussionInfoBean discussionInfo) {
        CommonUtils.startActivity(context, new Intent(context, CampDiscussActivity.class).putExtra("discussionInfo", discussionInfo));
    }

    /** From a message: the camp, stage and comment it points at. */
    public static void startAcitivity(Context context, MessageSkipData skipData) {
        CommonUtils.startActivity(context, new Intent(context, CampDiscussActivity.class).putExtra("skipData", skipData));
    }

    /**
     * Re-reads the intent on every call instead of caching the value, and returns null when the
     * screen was opened from a message.
     */
    private MyCouseDeatailData.DiscussionInfoBean info() {
        return (MyCouseDeatailData.DiscussionInfoBean) getIntent().getSerializableExtra("discussionInfo");
    }

    private MessageSkipData skipData() {
        return (MessageSkipData) getIntent().getSerializableExtra("skipData");
    }

    @Override
    public String getProductId() {
        // A screen opened from a message has no discussionInfo, so it always reports an empty
        // product id.
        return info() == null ? "" : info().getProductId();
    }

    @Override
    protected int getListType() {
        return 1;
    }

    @Override
    protected long getCampId() {
        // Example: opened from a message whose skipData has campId 12, info() is null, so the
        // value comes from skipData and is 12; with neither extra present the value is 0.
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
