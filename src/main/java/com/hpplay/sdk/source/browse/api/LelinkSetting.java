/*
 * Holds the app key, secret, version and user id exactly as given, with no checks, nulls included;
 * there are no setters, so a change needs a new object.
 */
package com.hpplay.sdk.source.browse.api;

public class LelinkSetting {
    private String appKey;
    private String appSecret;
    private String appVersion;
    private String userId;

    public LelinkSetting(String appKey, String appSecret, String appVersion, String userId) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.appVersion = appVersion;
        this.userId = userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUserId() {
        return userId;
    }
}
