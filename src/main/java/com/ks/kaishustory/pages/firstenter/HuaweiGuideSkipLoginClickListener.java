/*
 * Click listener for the Huawei guide's skip button. It reads the flag that
 * HuaweiGuideNewUserHomeRequestCall wrote on FirstInstallGuideActivityHuawei. It then sends the
 * user either to the user-info form or to the main tab.
 */
package com.ks.kaishustory.pages.firstenter;

import android.content.Intent;
import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.login.activity.FillInUserInfoActivity;
import com.ks.kaishustory.utils.CommonUtils;

class HuaweiGuideSkipLoginClickListener implements View.OnClickListener {
    final FirstInstallGuideActivityHuawei activity;

    HuaweiGuideSkipLoginClickListener(FirstInstallGuideActivityHuawei firstInstallGuideActivityHuawei) {
        this.activity = firstInstallGuideActivityHuawei;
    }

    public void onClick(View v) {
        // Skip-login path. The flag set by the new-user story request picks where the user lands.
        AnalysisBehaviorPointRecoder.guide_no_login_first();
        // With a story available, open the info form marked as coming from the guide. The guide
        // stays open underneath.
        if (FirstInstallGuideActivityHuawei.hasListenableStory(this.activity)) {
            Intent intent = new Intent(this.activity.getContext(), FillInUserInfoActivity.class);
            intent.putExtra("is_from_first_guide", true);
            // Both extras are set to true for the info form, the same pair the base guide sends.
            intent.putExtra("is_guide_nowlistenstory", true);
            this.activity.startActivity(intent);
            return;
        }
        // No story: go to the main tab and finish the guide so Back does not return to it.
        CommonUtils.startActivity(MainTabActivity.class, this.activity.getContext());
        this.activity.finish();
    }
}
