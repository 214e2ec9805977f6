package com.ks.kaishustory.pages.firstenter;

import android.view.View;

class FirstInstallGuideActivity$2 implements View.OnClickListener {
    final FirstInstallGuideActivity this$0;

    FirstInstallGuideActivity$2(FirstInstallGuideActivity firstInstallGuideActivity) {
        this.this$0 = firstInstallGuideActivity;
    }

    /**
     * Always opens the login page, with no analytics event.
     */
    public void onClick(View v) {
        FirstInstallGuideActivity.startLoginPage(this.this$0);
    }
}
