package com.ks.kaishustory.utils;

/**
 * Token, device id and session code the backend handed out at start; sent with every request.
 */
public class TokenUtil {

    public static String getToken() {
        return (String) SPUtils.get("token", "");
    }

    public static void putToken(String token) {
        SPUtils.put("token", token == null ? "" : token);
    }

    public static String getDeviceid() {
        return (String) SPUtils.get("deviceid", "");
    }

    public static void putDeviceid(String deviceid) {
        SPUtils.put("deviceid", deviceid == null ? "" : deviceid);
    }

    public static String getSessioncode() {
        return (String) SPUtils.get("sessioncode", "");
    }

    public static void putSessioncode(String sessioncode) {
        SPUtils.put("sessioncode", sessioncode == null ? "" : sessioncode);
    }
}
