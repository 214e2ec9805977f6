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

    /** The radio's current time region, wake-up window and station backgrounds. */
    public static void getCurrentTimeRegion(StringCallbackRequestCall callback) {
        get("fm/region", null, callback);
    }

    /** The morning call's column, story and try-story lists. */
    public static void getWakeUpStoryList(StringCallbackRequestCall callback) {
        get("fm/wakeup/stories", null, callback);
    }

    /** The morning call's week history. */
    public static void getWakeUpHistoryList(StringCallbackRequestCall callback) {
        get("fm/wakeup/history", null, callback);
    }

    /** Reports today's 5-minute morning task as done. */
    public static void wakeUpFinishDayTask(StringCallbackRequestCall callback) {
        post("fm/wakeup/finishtask", null, callback);
    }

    /** Whether the gift dialog opens, with the gift earned. */
    public static void openGiveGiftCompleteDialogBox(StringCallbackRequestCall callback) {
        post("fm/wakeup/giftdialog", null, callback);
    }

    /** Turns on the morning call's reminders. */
    public static void morningcallSubMessage(StringCallbackRequestCall callback) {
        post("fm/wakeup/remind", null, callback);
    }

    /** One page of the gift hats earned. */
    public static void morningCallGiftList(int pageNum, int pageSize, StringCallbackRequestCall callback) {
        get("fm/gift/list", params("page_no", String.valueOf(pageNum), "page_size", String.valueOf(pageSize)), callback);
    }

    /** Wears (adorn 1) or takes off (adorn 0) a gift hat. */
    public static void oprateGift(long giftId, long adorn, StringCallbackRequestCall callback) {
        post("fm/gift/adorn", params("giftid", String.valueOf(giftId), "adorn", String.valueOf(adorn)), callback);
    }

    /** One page of the listen-to-heart radio's stories. */
    public static void requestLisenttoHeartStoryList(int pageNum, int pageSize, StringCallbackRequestCall callback) {
        get("fm/lisentoheart/list", params("page_no", String.valueOf(pageNum), "page_size", String.valueOf(pageSize)), callback);
    }

    /** The bedtime station's bottom tabs. */
    public static void coaxSleepTabs(StringCallbackRequestCall callback) {
        get("fm/coaxsleep/tabs", null, callback);
    }

    /** One page of the bedtime stories. */
    public static void coaxSleepStoryList(int pageNum, int pageSize, StringCallbackRequestCall callback) {
        get("fm/coaxsleep/list", params("page_no", String.valueOf(pageNum), "page_size", String.valueOf(pageSize)), callback);
    }

    /** One page of a white-noise album's stories. */
    public static void requestWhiteNoiseList(int ablumId, int pageNum, int pageSize, StringCallbackRequestCall callback) {
        get("fm/whitenoise/list", params("ablumid", String.valueOf(ablumId), "page_no", String.valueOf(pageNum), "page_size", String.valueOf(pageSize)), callback);
    }

    /** One page of a tag's stories and albums. */
    public static void tagRecommandStoryAndAblumList(String tagId, int pageNum, int pageSize, StringCallbackRequestCall callback) {
        get("tag/recommend", params("tagid", tagId, "page_no", String.valueOf(pageNum), "page_size", String.valueOf(pageSize)), callback);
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
}
