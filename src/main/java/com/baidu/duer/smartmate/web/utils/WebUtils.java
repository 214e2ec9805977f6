/*
 * Static helpers that read, write and expire session cookies in the shared WebView CookieManager.
 * Each writer follows the same pattern: create CookieSyncManager on releases before Lollipop,
 * enable cookies, set or expire values, then persist with sync() or flush() depending on the
 * release. A cookie is expired by writing it again with a placeholder value and an expiry in the
 * past. The readers fetch the parent-domain cookie string and hand it to Util to extract the part
 * they need, and isBearerToken builds on the secondary reader.
 */
package com.baidu.duer.smartmate.web.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.duer.libcore.util.ConsoleLogger;
import com.baidu.duer.smartmate.DuerApp;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.user.Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Web的工具类.
 */

public class WebUtils {
    /**
     * 获取一级域名下的cookie信息.
     *
     * @return 一级域名下的cookie字符串
     */
    public static String getPrimaryCookieInfo() {
        String cookieStr = ".baidu.com";
        android.webkit.CookieManager mCookieManager = android.webkit.CookieManager.getInstance();
        String cookies = mCookieManager.getCookie(cookieStr);
        // An empty or absent cookie string returns null without calling Util.
        if (!TextUtils.isEmpty(cookies)) {
            return Util.extractPrimaryCookie(cookies);
        }
        return null;
    }

    /**
     * 取出json中的content字段，解析失败或没有该字段时返回原字符串.
     */
    public static String extractContent(String message) {
        // Returns the JSON serialisation of "content", so {"content":"hi"} gives "hi" with its
        // quotes kept, and a nested object comes back as JSON text. Input that is not a JSON
        // object makes getAsJsonObject throw; that is caught, so "[1]" comes back as "[1]".
        try {
            JsonElement jsonElement = new JsonParser().parse(message);
            if (null != jsonElement) {
                JsonObject object = jsonElement.getAsJsonObject();
                // Checking has means an object without "content" returns the input unchanged.
                if (null != object && object.has("content")) {
                    message = object.get("content").toString();
                }
            }
        } catch (Exception e) {
            ConsoleLogger.printException(WebUtils.class, "parserCommand : " + message, e);
        }
        return message;
    }

    /**
     * 同步登录cookie.
     *
     * @param context 用于获取cookie同步类
     */
    public static void syncLoginCookies(Context context) {
        // On releases before Lollipop the sync manager must exist before cookies are written and
        // synced below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context.getApplicationContext());
        }

        android.webkit.CookieManager cookieManager = android.webkit.CookieManager
                .getInstance();
        cookieManager.setAcceptCookie(true);

        // When logged in, the BDUSS value is written HttpOnly to all three domains. Otherwise each
        // is overwritten with an expired placeholder so the stored one is dropped.
        if (DuerApp.getInstance().isLogin()) { // BDUSS
            String bduss = "BDUSS=" + DuerApp.getInstance().getBduss();
            cookieManager.setCookie(".baidu.com", bduss + "; HttpOnly; domain=.baidu.com; path=/");
            cookieManager.setCookie(".baifubao.com", bduss
                    + "; HttpOnly; domain=.baifubao.com; path=/");
            cookieManager.setCookie(".nuomi.com", bduss + "; HttpOnly; domain=.nuomi.com; path=/");
        } else {
            cookieManager.setCookie(".baidu.com",
                    "BDUSS=1; Expires=Fri, 02-Jan-1970 00:00:00 "
                            + "GMT; domain=.baidu.com; path=/");
            cookieManager.setCookie(".baifubao.com", "BDUSS=1; Expires=Fri, "
                    + "02-Jan-1970 00:00:00 GMT; domain=.baifubao.com; path=/");
            cookieManager.setCookie(".nuomi.com",
                    "BDUSS=1; Expires=Fri, 02-Jan-1970 00:00:00"
                            + " GMT; domain=.nuomi.com; path=/");
        }

        // Persists the changes: the sync manager before Lollipop, flush() from Lollipop on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();

        } else {
            cookieManager.flush();
        }
    }

    /**
     * 获取二级域名下的cookie字符串.
     *
     * @return 二级域名下的cookie字符串
     */
    public static String getSecondaryCookieInfo() {
        android.webkit.CookieManager mCookieManager = android.webkit.CookieManager.getInstance();
        String cookieStr = ".baidu.com";
        // Same lookup as getPrimaryCookieInfo; only the Util extractor differs.
        String cookies = mCookieManager.getCookie(cookieStr);
        if (!TextUtils.isEmpty(cookies)) {
            return Util.extractSecondaryCookie(cookies);
        }
        return null;
    }

    /**
     * 同步或清理AUTHORIZATION cookie.
     *
     * @param context     同步cookie的context
     * @param accessToken accessToken
     * @param clearBduss  是否先登出
     */
    public static void setAccessToken(Context context, String accessToken, boolean clearBduss) {
        ConsoleLogger.printInfo(WebUtils.class, "setAccessToken clearBduss=" + clearBduss);
        // With clearBduss the session is logged out first; the token handling below runs either
        // way.
        if (clearBduss) {
            DuerSDK.logout(context, null);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context.getApplicationContext());
        }

        android.webkit.CookieManager cookieManager = android.webkit.CookieManager
                .getInstance();
        cookieManager.setAcceptCookie(true);
        // A token such as "abc" becomes "AUTHORIZATION=Bearer abc" on the parent domain; an empty
        // or null token expires AUTHORIZATION instead.
        if (!TextUtils.isEmpty(accessToken)) {
            String authorToken = "AUTHORIZATION=Bearer " + accessToken;
            cookieManager.setCookie(".baidu.com", authorToken + "; HttpOnly; domain=.baidu.com; path=/");
        } else {
            cookieManager.setCookie(".baidu.com",
                    "AUTHORIZATION=1; Expires=Fri, 02-Jan-1970 00:00:00 GMT; domain=.baidu.com; path=/");
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    /**
     * 同步或清理.baidu.com下的BDUSS.
     *
     * @param context 同步cookie的context
     */
    public static void clearBdussCookies(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context.getApplicationContext());
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Touches only the parent domain. The logged-in value is written HttpOnly but with no domain
        // or path attributes, unlike syncLoginCookies.
        if (!DuerApp.getInstance().isLogin()) { // BDUSS
            // When not logged in, BDUSS is expired. When logged in, it is rewritten from the
            // current session, so it is only cleared when there is no login.
            cookieManager.setCookie(".baidu.com",
                    "BDUSS=1; Expires=Fri, 02-Jan-1970 00:00:00 "
                            + "GMT; domain=.baidu.com; path=/");
        } else {
            cookieManager.setCookie(".baidu.com", "BDUSS="
                    + DuerApp.getInstance().getBduss() + "; HttpOnly");
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();

        } else {
            cookieManager.flush();
        }
    }

    /**
     * 清理cookie.
     *
     * @param context 同步cookie的context
     */
    public static void clearAllCookies(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context.getApplicationContext());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Expires BDUSS on all three domains, and BAIDUID, OAUTHSTOKEN and AUTHORIZATION on the
        // parent domain, whatever the login state.
        cookieManager.setCookie(".baidu.com", "BDUSS=1; Expires=Fri, "
                + "02-Jan-1970 00:00:00 GMT; domain=.baidu.com; path=/");
        cookieManager.setCookie(".baidu.com", "BAIDUID=1; Expires=Fri, "
                + "02-Jan-1970 00:00:00 GMT; domain=.baidu.com; path=/");
        cookieManager.setCookie(".baifubao.com", "BDUSS=1; Expires=Fri, "
                + "02-Jan-1970 00:00:00 GMT; domain=.baifubao.com; path=/");
        cookieManager.setCookie(".nuomi.com", "BDUSS=1; Expires=Fri, "
                + "02-Jan-1970 00:00:00 GMT; domain=.nuomi.com; path=/");

        // Set against a full URL rather than a bare domain, while its domain attribute still names
        // the parent domain.
        cookieManager.setCookie("https://openapi.baidu.com/oauth/2.0/authorize",
                "OAUTHSTOKEN=1; Expires=Fri, 02-Jan-1970 00:00:00"
                        + " GMT; domain=.baidu.com; path=/");
        cookieManager.setCookie(".baidu.com", "BAIDUID=1; Expires=Fri, "
                + "02-Jan-1970 00:00:00 GMT; domain=.baidu.com; path=/");

        cookieManager.setCookie(".baidu.com", "AUTHORIZATION="
                + "1; Expires=Fri, "
                + "02-Jan-1970 00:00:00 GMT; domain=.baidu.com; path=/");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();

        } else {
            cookieManager.flush();
        }
    }

    /**
     * 判断是否BearerToken认证.
     *
     * @return 二级域名下的cookie字符串是否以Bearer开头
     */
    public static boolean isBearerToken() {
        // True only when the extracted string starts with "Bearer " including the space. "Bearer
        // abc" gives true; "bearer abc" or an empty result gives false.
        String cookies = getSecondaryCookieInfo();
        if (!TextUtils.isEmpty(cookies)) {
            if (cookies.startsWith("Bearer ")) {
                return true;
            }
        }
        return false;
    }
}
