package com.ks.kaishustory.pages.firstenter;

import android.view.View;

class FirstInstallGuideActivityHuawei$2 implements View.OnClickListener {
    final FirstInstallGuideActivityHuawei activity;

    FirstInstallGuideActivityHuawei$2(FirstInstallGuideActivityHuawei firstInstallGuideActivityHuawei) {
        this.activity = firstInstallGuideActivityHuawei;
    }

    /**
     * Opens the regular login page without recording an analytics event.
     */
    public void onClick(View v) {
        FirstInstallGuideActivityHuawei.startLoginPage(this.activity);
    }
}
