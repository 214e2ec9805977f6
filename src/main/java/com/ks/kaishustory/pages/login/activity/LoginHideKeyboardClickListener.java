/*
 * Hides LoginByPhoneActivity's soft keyboard when the view this listener is set on is tapped; it
 * keeps no state beyond the activity reference.
 */
package com.ks.kaishustory.pages.login.activity;

import android.view.View;

import com.ks.kaishustory.utils.CommonUtils;

class LoginHideKeyboardClickListener implements View.OnClickListener {
    final LoginByPhoneActivity activity;

    LoginHideKeyboardClickListener(LoginByPhoneActivity activity) {
        this.activity = activity;
    }

    /**
     * Tapping the bound view only dismisses the soft keyboard and starts no other action.
     */
    public void onClick(View v) {
        CommonUtils.hideKeyboard(this.activity);
    }
}
