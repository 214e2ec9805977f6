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

    // Mine lists

    /** The user's coupons: type 1 the usable ones, 2 the used or expired ones; result.list. */
    public static void getMyCouponList(int type, StringCallbackRequestCall callback) {
        get("coupon/list", params("type", String.valueOf(type)), callback);
    }

    /** The ambassador's earnings, one record a purchase; result.list. */
    public static void getMyProfitList(StringCallbackRequestCall callback) {
        get("user/profitlist", null, callback);
    }

    /** The user's orders; result.list. */
    public static void getMyOrderList(StringCallbackRequestCall callback) {
        get("order/list", null, callback);
    }

    /** Cancels an unpaid order and gives its coupon back; sign is md5(userid + "_" + orderNo). */
    public static void cancelOrder(String orderNo, String coupon, String sign, StringCallbackRequestCall callback) {
        post("order/cancel", params("orderno", orderNo, "usercouponid", coupon, "sign", sign), callback);
    }

    /** The bought albums with their update reminders; result.albumlist. */
    public static void getMySubscribeList(StringCallbackRequestCall callback) {
        get("subscribe/list", null, callback);
    }

    /** Switches an album's update reminder on. */
    public static void addSubscribeAlbum(String albumId, String albumType, StringCallbackRequestCall callback) {
        post("subscribe/add", params("albumid", albumId, "albumtype", albumType), callback);
    }

    /** Switches an album's update reminder off. */
    public static void cancelSubscribeAlbum(String albumId, String albumType, StringCallbackRequestCall callback) {
        post("subscribe/cancel", params("albumid", albumId, "albumtype", albumType), callback);
    }

    /** The gift cards the user bought; result.list. */
    public static void getMyGiftCardList(StringCallbackRequestCall callback) {
        get("giftcard/list", null, callback);
    }

    /** Who claimed the cards of a gift card order; result.productname and result.list. */
    public static void getGiftCardReceiveList(String orderId, StringCallbackRequestCall callback) {
        get("giftcard/receivelist", params("orderid", orderId), callback);
    }

    /** The user's shipping addresses; result.list. */
    public static void getMyAddressList(StringCallbackRequestCall callback) {
        get("address/list", null, callback);
    }

    public static void removeMyAddressInfo(String addrId, StringCallbackRequestCall callback) {
        post("address/remove", params("addrid", addrId), callback);
    }

    public static void setDefaultMyAddress(String addrId, StringCallbackRequestCall callback) {
        post("address/setdefault", params("addrid", addrId), callback);
    }

    /** All specials; result.list of {special}. */
    public static void getAllSpecialList(StringCallbackRequestCall callback) {
        get("special/all", null, callback);
    }

    /** The user's recorded works; result.list. */
    public static void getMyWorksList(StringCallbackRequestCall callback) {
        get("works/mylist", null, callback);
    }

    public static void deleteWorks(int recordid, StringCallbackRequestCall callback) {
        post("works/delete", params("recordid", String.valueOf(recordid)), callback);
    }

    /** Album groups for the speaker's custom channel; result.list. */
    public static void getCustomChannelGroups(StringCallbackRequestCall callback) {
        get("robot/customgroups", null, callback);
    }

    /** The albums of a group; result.list. */
    public static void getCustomChannelAlbums(int groupId, StringCallbackRequestCall callback) {
        get("robot/customalbums", params("groupid", String.valueOf(groupId)), callback);
    }

    /** Makes the album the speaker's custom channel; result.albumId. */
    public static void checkCustomChannel(int albumId, StringCallbackRequestCall callback) {
        post("robot/checkcustom", params("albumid", String.valueOf(albumId)), callback);
    }

    /** The speaker's skills; result.list. */
    public static void getRobotSkillList(StringCallbackRequestCall callback) {
        get("robot/skilllist", null, callback);
    }

    /** The speaker's alarm clocks; result.list. */
    public static void getRobotClockList(StringCallbackRequestCall callback) {
        get("robot/clocklist", null, callback);
    }
}
