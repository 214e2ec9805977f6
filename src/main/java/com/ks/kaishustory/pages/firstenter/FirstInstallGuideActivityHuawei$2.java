package com.ks.kaishustory.pages.firstenter;

import android.view.View;

class FirstInstallGuideActivityHuawei$2 implements View.OnClickListener {
    final FirstInstallGuideActivityHuawei this$0;

    FirstInstallGuideActivityHuawei$2(FirstInstallGuideActivityHuawei firstInstallGuideActivityHuawei) {
        this.this$0 = firstInstallGuideActivityHuawei;
    }

    /**
     * Opens the regular login page without recording an analytics event.
     */
    public void onClick(View v) {
        FirstInstallGuideActivityHuawei.startLoginPage(this.this$0);
    }
}
