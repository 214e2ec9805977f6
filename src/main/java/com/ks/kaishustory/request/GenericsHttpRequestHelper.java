/*
 * Sends GET requests to the shared base URL with the same identity headers as HttpRequestHelper.
 * First it gives the callback the class from the type token, so the answer can be parsed into that
 * bean.
 */
package com.ks.kaishustory.request;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.eden.EdenInfo;
import com.ks.kaishustory.bean.eden.EdenRewardInfo;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

/**
 * Backend calls whose answers are parsed into the bean named by a {@link GenericsCallbackImpl}
 * token; same base URL and headers as {@link HttpRequestHelper}.
 */
public class GenericsHttpRequestHelper {

    private static <T> void get(String path, GenericsCallbackImpl<T> token, GenericsCallbackRequestCall<T> callback) {
        // Runs before the network check, so the callback holds its type on every path, even the
        // offline one.
        callback.setType(token.getType());
        // When offline, no request is built and netError is the only callback made.
        if (!CommonUtils.isNetworkAvailableNoTip()) {
            callback.netError();
            return;
        }
        Request.Builder builder = new Request.Builder().url(HttpRequestHelper.getBaseUrl() + path)
                .header("token", TokenUtil.getToken())
                .header("deviceid", TokenUtil.getDeviceid())
                .header("sessioncode", TokenUtil.getSessioncode());
        if (KaishuApplication.isLogined()) {
            builder.header("userid", KaishuApplication.getMasterUserId());
        }
        // Request id 0 is passed to every callback method.
        new RequestCall(builder.build(), 0).execute(callback);
    }

    /** The game paradise: games, the user's level and stars, a reward to show. */
    public static void getEdenInfo(GenericsCallbackImpl<EdenInfo> token, GenericsCallbackRequestCall<EdenInfo> callback) {
        get("eden/info", token, callback);
    }

    public static void getUnReceivedReward(GenericsCallbackImpl<EdenRewardInfo> token, GenericsCallbackRequestCall<EdenRewardInfo> callback) {
        get("eden/unreceivedreward", token, callback);
    }
}
