package com.ks.kaishustory.pages.firstenter;

import android.view.View;

class FirstInstallGuideActivity$2 implements View.OnClickListener {
    final FirstInstallGuideActivity activity;

    FirstInstallGuideActivity$2(FirstInstallGuideActivity firstInstallGuideActivity) {
        this.activity = firstInstallGuideActivity;
    }

    /**
     * Always opens the login page, with no analytics event.
     */
    public void onClick(View v) {
        FirstInstallGuideActivity.startLoginPage(this.activity);
    }
}
