/*
 * Handles the reply to the SMS code request started by LoginByPhoneClickListener, reaching the
 * activity through that listener. On success it disables the code button, moves focus to the code
 * field, clears the send flag and starts the activity's shared TimeCount. On failure it only
 * closes the dialog and shows a toast.
 */
package com.ks.kaishustory.pages.login.activity;

import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

class ValidateCodeRequestCall extends StringCallbackRequestCall {
    final LoginByPhoneClickListener clickListener;

    ValidateCodeRequestCall(LoginByPhoneClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * On a network failure the dialog closes and a toast shows. The send state is untouched, so
     * the user can retry.
     */
    public void onError(Call call, Exception e, int id) {
        this.clickListener.activity.dismissLoadingDialog();
        ToastUtil.toast("获取验证码失败");
    }

    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        // The dialog is closed before parsing, so every reply clears it whatever its content.
        this.clickListener.activity.dismissLoadingDialog();
        PublicStatusBeanData data = PublicStatusBeanData.parse(response);
        // On success the button is disabled and sending is blocked until TimeCount.onFinish
        // re-enables both.
        if (!(data == null || data.errcode != 0)) {
            ToastUtil.showMessage("短信验证码已发送");
            LoginByPhoneActivity.getCodeButton(this.clickListener.activity).setEnabled(false);
            LoginByPhoneActivity.getCodeEdit(this.clickListener.activity).requestFocus();
            LoginByPhoneActivity.setCodeSendable(this.clickListener.activity, false);
            // The timer is created once, with 60000 ms in 1000 ms ticks (a 60-second countdown),
            // and reused on later sends.
            if (LoginByPhoneActivity.getTimeCount(this.clickListener.activity) == null) {
                LoginByPhoneActivity.setTimeCount(this.clickListener.activity,
                        new TimeCount(this.clickListener.activity, 60000L, 1000L));
            }
            try {
                // Calling start on the kept timer counts again from the full 60000 ms.
                LoginByPhoneActivity.getTimeCount(this.clickListener.activity).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The parsed data is returned whether or not the code was sent.
        return data;
    }
}
