/*
 * Click listener for the phone icon in the Huawei guide's other-ways row. It opens the phone login
 * page through the guide's static startLoginPage, with 0.
 */
package com.ks.kaishustory.pages.firstenter;

import android.view.View;

class HuaweiGuideOtherPhoneClickListener implements View.OnClickListener {
    final FirstInstallGuideActivityHuawei activity;

    HuaweiGuideOtherPhoneClickListener(FirstInstallGuideActivityHuawei firstInstallGuideActivityHuawei) {
        this.activity = firstInstallGuideActivityHuawei;
    }

    /**
     * Same action as HuaweiGuidePhoneLoginClickListener: open the regular login page.
     */
    public void onClick(View v) {
        FirstInstallGuideActivityHuawei.startLoginPage(this.activity);
    }
}
