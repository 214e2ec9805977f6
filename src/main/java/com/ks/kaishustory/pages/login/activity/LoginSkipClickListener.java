/*
 * Lets the user leave the phone-login screen without logging in, landing on the main tabs.
 */
package com.ks.kaishustory.pages.login.activity;

import android.view.View;

import com.ks.kaishustory.event.LoginSkipEvent;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.utils.BusProvider;

class LoginSkipClickListener implements View.OnClickListener {
    final LoginByPhoneActivity activity;

    LoginSkipClickListener(LoginByPhoneActivity activity) {
        this.activity = activity;
    }

    /**
     * Skips login: opens the main tab screen at index 0, posts LoginSkipEvent to subscribers, then
     * closes this screen.
     */
    public void onClick(View v) {
        MainTabActivity.startActivity(this.activity, 0);
        BusProvider.getInstance().post(new LoginSkipEvent());
        // finish comes last, so the screen closes only after the navigation has started and the
        // event has been posted.
        this.activity.finish();
    }
}
