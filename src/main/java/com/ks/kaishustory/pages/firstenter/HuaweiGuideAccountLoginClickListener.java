/*
 * Click listener for the Huawei account button, which only FirstInstallGuideActivityHuawei makes
 * visible. It records no analytics event before login starts.
 */
package com.ks.kaishustory.pages.firstenter;

import android.view.View;

import com.ks.kaishustory.utils.HuaweiAgentLoginUtils;

class HuaweiGuideAccountLoginClickListener implements View.OnClickListener {
    final FirstInstallGuideActivityHuawei activity;

    HuaweiGuideAccountLoginClickListener(FirstInstallGuideActivityHuawei firstInstallGuideActivityHuawei) {
        this.activity = firstInstallGuideActivityHuawei;
    }

    /**
     * Starts Huawei account sign-in straight from the guide.
     */
    public void onClick(View v) {
        HuaweiAgentLoginUtils.hwLoginNew(this.activity, true);
    }
}
