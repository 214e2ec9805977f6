/*
 * Handles the reply to a re-login check. Errcode 4024 logs the user off and shows an abnormal-exit
 * notice through LoginAgainRelogRunnable. All other replies and all errors are only logged.
 */
package com.ks.kaishustory.homepage.activity;

import android.os.Handler;

import com.ks.kaishustory.bean.LoginAgainBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.LogUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

class LoginAgainCallback extends StringCallbackRequestCall {
    final MainTabActivity activity;

    LoginAgainCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
        LogUtil.e("loginagain:" + e.toString());
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        LoginAgainBean loginAgainBean = LoginAgainBean.parse(response);
        // The logout is posted with a 1 ms delay on a Handler tied to the calling thread's Looper.
        // That thread must have a Looper, and the work runs only after this callback returns.
        if (loginAgainBean != null && loginAgainBean.errcode == 4024) {
            //退出登录并提示异常退出
            new Handler().postDelayed(new LoginAgainRelogRunnable(this), 1);
        }
        LogUtil.e("loginagain:" + response);
        // Returns null whatever the parse produced.
        return null;
    }
}
