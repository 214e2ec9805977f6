/*
 * One shared instance keeps the application context and the current login credentials for the SDK.
 * init must run before getContext returns non-null. setLogin stores all three credentials together
 * under the instance lock, and logout clears them the same way. Login state depends only on the
 * BDUSS value being non-empty, not on either token.
 */
package com.baidu.duer.smartmate;

import android.content.Context;
import android.text.TextUtils;

/**
 * Process-wide state of the speaker SDK: the application context and the signed-in account's
 * credentials (BDUSS cookie value, OAuth access token, and the login token a speaker needs to bind
 * itself to the account during Wi-Fi set-up).
 */
public class DuerApp {

    private static final DuerApp INSTANCE = new DuerApp();

    private Context context;
    private String bduss;
    private String accessToken;
    private String loginToken;

    public static DuerApp getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed here is
        // not held for the life of the process.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public synchronized void setLogin(String bduss, String accessToken, String loginToken) {
        this.bduss = bduss;
        this.accessToken = accessToken;
        this.loginToken = loginToken;
    }

    public synchronized void logout() {
        setLogin(null, null, null);
    }

    public synchronized boolean isLogin() {
        return !TextUtils.isEmpty(bduss);
    }

    public synchronized String getBduss() {
        return bduss;
    }

    public synchronized String getAccessToken() {
        return accessToken;
    }

    public synchronized String getLoginToken() {
        return loginToken;
    }

    /**
     * The "accord" value reported with a statistics event: the account the event belongs to.
     */
    public String getStatisticValue(String eventId) {
        // eventId is ignored; the result depends only on isLogin.
        return isLogin() ? "login" : "guest";
    }
}
