package com.ks.kaishustory.pages.firstenter;

import android.view.View;

class FirstInstallGuideActivityHuawei$4 implements View.OnClickListener {
    final FirstInstallGuideActivityHuawei activity;

    FirstInstallGuideActivityHuawei$4(FirstInstallGuideActivityHuawei firstInstallGuideActivityHuawei) {
        this.activity = firstInstallGuideActivityHuawei;
    }

    /**
     * Same action as the second listener: open the regular login page.
     */
    public void onClick(View v) {
        FirstInstallGuideActivityHuawei.startLoginPage(this.activity);
    }
}
