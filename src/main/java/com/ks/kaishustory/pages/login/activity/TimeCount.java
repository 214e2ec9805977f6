/*
 * Drives the countdown on LoginByPhoneActivity's get-code button after a code is sent. Each tick
 * writes the remaining whole seconds into the button label. onFinish restores the label,
 * re-enables the button and sets the send flag that the click listener checks before requesting
 * another code.
 */
package com.ks.kaishustory.pages.login.activity;

import android.os.CountDownTimer;

class TimeCount extends CountDownTimer {
    final LoginByPhoneActivity activity;

    public TimeCount(LoginByPhoneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * When the countdown ends, sending is allowed again and the button is restored.
     */
    public void onFinish() {
        LoginByPhoneActivity.setCodeSendable(this.activity, true);
        LoginByPhoneActivity.getCodeButton(this.activity).setText("获取验证码");
        LoginByPhoneActivity.getCodeButton(this.activity).setEnabled(true);
    }

    public void onTick(long millisUntilFinished) {
        // Seconds below 10 get a leading zero so the label keeps two digits, e.g. 9500 ms gives 9
        // and shows 09.
        if (millisUntilFinished / 1000 < 10) {
            LoginByPhoneActivity.getCodeButton(this.activity).setText("已发送0" + (millisUntilFinished / 1000) + "\"");
        } else {
            LoginByPhoneActivity.getCodeButton(this.activity).setText("已发送" + (millisUntilFinished / 1000) + "\"");
        }
    }
}
