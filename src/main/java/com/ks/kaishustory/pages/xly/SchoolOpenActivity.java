/*
 * Titled page for a camp stage's opening ceremony; startActivity packs the camp and stage ids into
 * the intent as the "campId" and "stageId" extras, and getTitleName supplies the fixed page title.
 */
package com.ks.kaishustory.pages.xly;

import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.base.activity.TitledPageActivity;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * A camp stage's opening ceremony.
 */
public class SchoolOpenActivity extends TitledPageActivity {

    public static void startActivity(Context context, String campId, String stageId) {
        CommonUtils.startActivity(context, new Intent(context, SchoolOpenActivity.class).putExtra("campId", campId).putExtra("stageId", stageId));
    }

    @Override
    protected String getTitleName() {
        return "开学典礼";
    }
}
