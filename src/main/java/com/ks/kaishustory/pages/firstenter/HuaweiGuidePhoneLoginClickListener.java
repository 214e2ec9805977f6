/*
 * Click listener for the Huawei guide's phone login text button. It opens the same page as the
 * other-ways phone icon, LoginByPhoneActivity with 0.
 */
package com.ks.kaishustory.pages.firstenter;

import android.view.View;

class HuaweiGuidePhoneLoginClickListener implements View.OnClickListener {
    final FirstInstallGuideActivityHuawei activity;

    HuaweiGuidePhoneLoginClickListener(FirstInstallGuideActivityHuawei firstInstallGuideActivityHuawei) {
        this.activity = firstInstallGuideActivityHuawei;
    }

    /**
     * Opens the regular login page without recording an analytics event.
     */
    public void onClick(View v) {
        FirstInstallGuideActivityHuawei.startLoginPage(this.activity);
    }
}
