/*
 * Click listener for the guide's phone login button. It hands off to the guide's static
 * startLoginPage, which opens LoginByPhoneActivity with 0.
 */
package com.ks.kaishustory.pages.firstenter;

import android.view.View;

class GuidePhoneLoginClickListener implements View.OnClickListener {
    final FirstInstallGuideActivity activity;

    GuidePhoneLoginClickListener(FirstInstallGuideActivity firstInstallGuideActivity) {
        this.activity = firstInstallGuideActivity;
    }

    /**
     * Always opens the login page, with no analytics event.
     */
    public void onClick(View v) {
        FirstInstallGuideActivity.startLoginPage(this.activity);
    }
}
