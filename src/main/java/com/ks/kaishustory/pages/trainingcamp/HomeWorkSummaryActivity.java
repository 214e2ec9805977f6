/*
 * Starts the homework screen of a camp stage and supplies its title. The six launch values travel
 * as intent extras; nothing in this class reads them back.
 */
package com.ks.kaishustory.pages.trainingcamp;

import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.base.activity.TitledPageActivity;
import com.ks.kaishustory.utils.CommonUtils;

/**
 * The homeworks of a camp stage, opened from a teacher's stage card.
 */
public class HomeWorkSummaryActivity extends TitledPageActivity {

    /**
     * The ids and classStartTime are stored as longs and stage and userRole as ints, so readers
     * must use getLongExtra and getIntExtra on the matching keys or they get the default instead.
     */
    public static void startActivity(Context context, long campId, long stageId, int stage, int userRole, long classStartTime, String productId) {
        Intent intent = new Intent(context, HomeWorkSummaryActivity.class).putExtra("campId", campId).putExtra("stageId", stageId)
                .putExtra("stage", stage).putExtra("userRole", userRole).putExtra("classStartTime", classStartTime).putExtra("productId", productId);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected String getTitleName() {
        return "作业";
    }
}
