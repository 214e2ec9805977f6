/*
 * Shows the phone field's cursor only while the field holds text. Only afterTextChanged acts,
 * because it checks the whole text once each edit is complete; the other two callbacks are left
 * empty.
 */
package com.ks.kaishustory.pages.login.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class PhoneCursorTextWatcher implements TextWatcher {
    final LoginByPhoneActivity activity;

    PhoneCursorTextWatcher(LoginByPhoneActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs on every edit: the phone field's cursor is hidden while the field is empty and shown
     * once any text is present.
     */
    public void afterTextChanged(Editable s) {
        // The full text is tested, so deleting the last character hides the cursor again.
        if (TextUtils.isEmpty(s.toString())) {
            LoginByPhoneActivity.getPhoneEdit(this.activity).setCursorVisible(false);
            return;
        }
        LoginByPhoneActivity.getPhoneEdit(this.activity).setCursorVisible(true);
    }
}
