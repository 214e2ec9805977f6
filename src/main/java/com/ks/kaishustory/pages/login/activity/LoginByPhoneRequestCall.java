/*
 * Handles the reply to the phone login request. A failed request or error envelope closes the
 * loading dialog and shows a toast. A successful envelope clears the stored selections and decodes
 * its payload into MasterUserData. When that payload holds a user, the phone number and login
 * platform are saved, the user is marked logged in, and control goes either to the new-user flow
 * or to the activity's login completion. The method returns the decoded MasterUserData when the
 * envelope succeeded, and null otherwise.
 */
package com.ks.kaishustory.pages.login.activity;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.AESPublicBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MasterUserData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

class LoginByPhoneRequestCall extends StringCallbackRequestCall {
    final LoginByPhoneActivity activity;

    LoginByPhoneRequestCall(LoginByPhoneActivity activity) {
        this.activity = activity;
    }

    public void onError(Call call, Exception e, int id) {
        this.activity.dismissLoadingDialog();
        ToastUtil.toast("登录失败");
    }

    /**
     * The response is an envelope whose data field is AES-decoded into MasterUserData.
     */
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        AESPublicBean bean = AESPublicBean.parse(response);
        // A bean with errcode 0 but no result does not take this branch; it falls to the errmsg
        // toast below.
        if (bean != null && bean.result != null && bean.errcode == 0) {
            MasterUserData masterUserData;
            // Saved birth and gender selections are cleared as soon as the envelope succeeds,
            // before the payload is decoded.
            SPUtils.put("key_selected_birth", "");
            SPUtils.put("key_selected_gender", "");
            String decodeStr = CommonNetRepUtil.aesDecoderResponse(bean.result.data);
            MasterUserData result = MasterUserData.parse(decodeStr);
            // If decoding yields no data or a nonzero errcode, only the dialog is closed and no
            // message is shown.
            if (result == null || result.errcode != 0) {
                this.activity.dismissLoadingDialog();
                masterUserData = result;
            } else {
                if (result.result != null) {
                    // The saved number is the one the click listener copied from the phone field
                    // before the request was sent.
                    SPUtils.put("strloginphone", LoginByPhoneActivity.getPhoneNumber(this.activity));
                    PrefStore.getInstance().setCurrentLoginPlatForm(1);
                    MasterUser user = result.result.user;
                    KaishuApplication.setLogined(user, true);
                    // With no user in the result, neither the new-user path nor the returning-user
                    // path runs.
                    if (user != null) {
                        // A first-time user is flagged under "user_is_new" plus the user id,
                        // marked logged in again with false, and sent to updateUserInfo instead of
                        // onLoginSuccess.
                        if (user.isfirst()) {
                            SPUtils.put("user_is_new" + user.getUserid(), true);
                            KaishuApplication.setLogined(user, false);
                            this.activity.updateUserInfo(user);
                        } else {
                            LoginByPhoneActivity.onLoginSuccess(this.activity, user);
                        }
                    }
                }
                masterUserData = result;
            }
            // The decoded data is returned even when it is null or carries a nonzero errcode.
            return masterUserData;
        } else if (bean != null) {
            this.activity.dismissLoadingDialog();
            ToastUtil.toast(bean.errmsg);
        } else {
            this.activity.dismissLoadingDialog();
            ToastUtil.toast("服务异常");
        }
        // Error envelopes and replies that fail to parse both return null.
        return null;
    }
}
