package com.ks.kaishustory.pages.firstenter;

import android.view.View;

import com.ks.kaishustory.utils.HuaweiAgentLoginUtils;

class FirstInstallGuideActivityHuawei$1 implements View.OnClickListener {
    final FirstInstallGuideActivityHuawei this$0;

    FirstInstallGuideActivityHuawei$1(FirstInstallGuideActivityHuawei firstInstallGuideActivityHuawei) {
        this.this$0 = firstInstallGuideActivityHuawei;
    }

    /**
     * Starts Huawei account sign-in straight from the guide.
     */
    public void onClick(View v) {
        HuaweiAgentLoginUtils.hwLoginNew(this.this$0, true);
    }
}
