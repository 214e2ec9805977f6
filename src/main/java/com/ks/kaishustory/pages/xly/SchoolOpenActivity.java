package com.ks.kaishustory.pages.xly;

import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.base.activity.TitledPageActivity;

/**
 * A camp stage's opening ceremony.
 */
public class SchoolOpenActivity extends TitledPageActivity {

    public static void startActivity(Context context, String campId, String stageId) {
        open(context, new Intent(context, SchoolOpenActivity.class).putExtra("campId", campId).putExtra("stageId", stageId));
    }

    @Override
    protected String getTitleName() {
        return "开学典礼";
    }
}
