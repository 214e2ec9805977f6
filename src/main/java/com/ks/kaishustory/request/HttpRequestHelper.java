package com.ks.kaishustory.request;

import android.app.Activity;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.TokenUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * The app's backend calls. Every call goes to the base URL held in the setting {@link #KEY_BASE_URL}
 * (system property of the same name, else {@link #DEFAULT_BASE_URL}), carries the token, device id
 * and session code, and answers on the main thread through the callback.
 */
public class HttpRequestHelper {

    public static final String KEY_BASE_URL = "ks.api.base";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8686/";

    private static String sBaseUrl;

    public static String getBaseUrl() {
        if (sBaseUrl == null) {
            sBaseUrl = System.getProperty(KEY_BASE_URL, DEFAULT_BASE_URL);
        }
        return sBaseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    private static Request.Builder withHeaders(Request.Builder builder) {
        builder.header("token", TokenUtil.getToken())
                .header("deviceid", TokenUtil.getDeviceid())
                .header("sessioncode", TokenUtil.getSessioncode());
        if (KaishuApplication.isLogined()) {
            builder.header("userid", KaishuApplication.getMasterUserId());
        }
        return builder;
    }

    private static boolean checkNet(StringCallbackRequestCall callback) {
        if (!CommonUtils.isNetworkAvailableNoTip()) {
            if (callback != null) callback.netError();
            return false;
        }
        if (callback != null) callback.netOk();
        return true;
    }

    static void get(String path, Map<String, String> params, StringCallbackRequestCall callback) {
        if (!checkNet(callback)) return;
        HttpUrl.Builder url = HttpUrl.parse(getBaseUrl() + path).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        new RequestCall(withHeaders(new Request.Builder().url(url.build())).build(), 0).execute(callback);
    }

    static void post(String path, Map<String, String> params, StringCallbackRequestCall callback) {
        if (!checkNet(callback)) return;
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        Request request = withHeaders(new Request.Builder().url(getBaseUrl() + path)).post(body.build()).build();
        new RequestCall(request, 0).execute(callback);
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** Analytics events, a JSON array of AnalysisEventItem. */
    public static void accesslogs(String jsonArray, StringCallbackRequestCall callback) {
        post("log/accesslogs", params("logs", jsonArray), callback);
    }

    /** Token set-up at start; the answer's result.data is AES-encoded. */
    public static void requestInitialize(StringCallbackRequestCall callback) {
        post("user/initialize", params("devicemodel", android.os.Build.MODEL), callback);
    }

    /** Whether the gender and birthday pages show a skip button. */
    public static void getIsSkip(StringCallbackRequestCall callback) {
        get("user/isskip", null, callback);
    }

    /** Banners of the splash screen. */
    public static void getStartPageData(StringCallbackRequestCall callback, Activity activity) {
        get("ad/startpage", null, callback);
    }

    public static void getSystemAblumBeanByAblumId(String ablumId, StringCallbackRequestCall callback) {
        get("ablum/detail", params("ablumid", ablumId), callback);
    }

    public static void getStoryInfo(int storyId, StringCallbackRequestCall callback) {
        get("story/detail", params("storyid", String.valueOf(storyId)), callback);
    }

    public static void getUserRightsInfo(StringCallbackRequestCall callback) {
        get("member/rights", null, callback);
    }

    public static void getVersionCheck(StringCallbackRequestCall callback) {
        get("app/version", null, callback);
    }

    public static void getHomeIcons(StringCallbackRequestCall callback) {
        get("home/icons", null, callback);
    }

    public static void jpushRegister(String registrationId, StringCallbackRequestCall callback) {
        post("push/register", params("registrationid", registrationId), callback);
    }

    public static void checkLoginAgain(StringCallbackRequestCall callback) {
        get("user/loginagain", null, callback);
    }

    public static void getRedDotState(StringCallbackRequestCall callback) {
        get("user/reddot", null, callback);
    }

    public static void getNewUserPageList(String tz, long now, StringCallbackRequestCall callback) {
        get("home/newuser", params("tz", tz, "now", String.valueOf(now)), callback);
    }

    public static void favoriteStory(int storyId, StringCallbackRequestCall callback) {
        post("story/favorite", params("storyid", String.valueOf(storyId)), callback);
    }

    public static void favoriteStoryCancel(int storyId, StringCallbackRequestCall callback) {
        post("story/favoritecancel", params("storyid", String.valueOf(storyId)), callback);
    }

    /** One read-along piece with its voices and their material URLs. */
    public static void getBanduInfo(int banduId, StringCallbackRequestCall callback) {
        get("bandu/detail", params("banduid", String.valueOf(banduId)), callback);
    }

    /**
     * Downloads one material of a read-along piece into its folder (per piece and voice type),
     * under the URL's file name; progress and the file go to the given callback.
     */
    public static void downloadBanduFile(android.content.Context context, String url, int banduId, int voiceType,
                                         final com.kszhy.http.okhttp.callback.FileCallBack callback) {
        String dir = com.ks.kaishustory.pages.bandu.BanduRecordFileDirUtil.createRecordItemDir(context, banduId, voiceType);
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callback.onError(null, new IllegalArgumentException("bad url " + url), 0);
            return;
        }
        java.util.List<String> segments = httpUrl.pathSegments();
        String name = segments.isEmpty() ? "file" : segments.get(segments.size() - 1);
        new RequestCall(withHeaders(new Request.Builder().url(httpUrl)).build(), 0)
                .execute(new com.kszhy.http.okhttp.callback.FileCallBack(dir, name) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        callback.inProgress(progress, total, id);
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        callback.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(java.io.File file, int id) {
                        callback.onResponse(file, id);
                    }
                });
    }

    /** Saves a recorded work; the answer's result.recordid is above 0 when it was stored. */
    public static void banduRecord(int recordType, int banduId, int voiceType, int score, int ranking, String url,
                                   int seconds, String headUrl, String nick, String secondHeadUrl, String secondNick,
                                   int isShared, StringCallbackRequestCall callback) {
        post("bandu/record", params("recordtype", String.valueOf(recordType), "banduid", String.valueOf(banduId),
                "voicetype", String.valueOf(voiceType), "score", String.valueOf(score), "ranking", String.valueOf(ranking),
                "url", url, "duration", String.valueOf(seconds), "headimgurl", headUrl, "nickname", nick,
                "headimgurl2", secondHeadUrl, "nickname2", secondNick, "isshared", String.valueOf(isShared)), callback);
    }

    /** Uploads a file's bytes (base64) under an object key, as the file store takes them. */
    public static void uploadFile(String key, String base64, StringCallbackRequestCall callback) {
        post("oss/upload", params("key", key, "data", base64), callback);
    }

    /** Likes a work, or takes the like back; the answer's likesstatus says which. */
    public static void worksLikeControl(int recordId, StringCallbackRequestCall callback) {
        post("bandu/works/like", params("recordid", String.valueOf(recordId)), callback);
    }

    /** Tells a work's author that it was liked. */
    public static void sendThumbsupMsg(com.ks.kaishustory.bean.SendMsgData data, StringCallbackRequestCall callback) {
        post("msg/thumbsup", params("receiverid", data.receiverid, "contentid", String.valueOf(data.contentid),
                "msgbody", data.msgbody, "msgimg", data.msgimg, "contenttype", String.valueOf(data.contenttype)), callback);
    }
}
