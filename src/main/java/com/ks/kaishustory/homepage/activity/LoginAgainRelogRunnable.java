/*
 * Deferred step of LoginAgainCallback. It logs off through KaishuApplication and then shows
 * AbnormalExitTipActivity from the activity that callback holds.
 */
package com.ks.kaishustory.homepage.activity;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.pages.simple.AbnormalExitTipActivity;

class LoginAgainRelogRunnable implements Runnable {
    final LoginAgainCallback loginAgainCallback;

    LoginAgainRelogRunnable(LoginAgainCallback LoginAgainCallback) {
        this.loginAgainCallback = LoginAgainCallback;
    }

    @Override
    public void run() {
        KaishuApplication.logOff();
        // Runs after logOff, so the tip appears once the session has already ended.
        AbnormalExitTipActivity.show(loginAgainCallback.activity.getActivity());
    }
}
