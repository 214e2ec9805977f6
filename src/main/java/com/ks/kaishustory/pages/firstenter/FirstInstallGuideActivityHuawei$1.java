package com.ks.kaishustory.pages.firstenter;

import android.view.View;

import com.ks.kaishustory.utils.HuaweiAgentLoginUtils;

class FirstInstallGuideActivityHuawei$1 implements View.OnClickListener {
    final FirstInstallGuideActivityHuawei activity;

    FirstInstallGuideActivityHuawei$1(FirstInstallGuideActivityHuawei firstInstallGuideActivityHuawei) {
        this.activity = firstInstallGuideActivityHuawei;
    }

    /**
     * Starts Huawei account sign-in straight from the guide.
     */
    public void onClick(View v) {
        HuaweiAgentLoginUtils.hwLoginNew(this.activity, true);
    }
}
