/*
 * Maps each backend action to a relative path and its key/value fields, then sends it through one
 * of two routines: get puts the fields in the query string, and post puts them in a form body.
 * Both run checkNet first, which reports the network state to the callback and stops when offline.
 * Then withHeaders adds the identity headers, and RequestCall runs the request with id 0. The base
 * URL is read once and cached; setBaseUrl replaces it for every later request. downloadBanduFile
 * is the one call that writes a file instead of answering to a string callback.
 */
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

    /**
     * The system property read on the first call to getBaseUrl. Its value is used as given, and
     * paths such as "story/detail" are joined to it directly, so it must end in a slash itself.
     */
    public static final String KEY_BASE_URL = "ks.api.base";
    /**
     * Used when the property is unset. It ends in a slash because every path here is joined to it
     * without one.
     */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8686/";

    /**
     * Null until getBaseUrl or setBaseUrl fills it. Once it is set, the system property is never
     * read again.
     */
    private static String sBaseUrl;

    /**
     * Reads the property only while nothing is cached, so changing the property after the first
     * request has no effect. setBaseUrl is the way to switch servers later.
     */
    public static String getBaseUrl() {
        if (sBaseUrl == null) {
            sBaseUrl = System.getProperty(KEY_BASE_URL, DEFAULT_BASE_URL);
        }
        return sBaseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /**
     * Token, device id and session code are read on every call, so a token renewed between
     * requests goes out with the next one. header() replaces an earlier value of the same name, so
     * nothing is doubled. userid is added only while a user is logged in; anonymous requests carry
     * the other three headers alone.
     */
    private static Request.Builder withHeaders(Request.Builder builder) {
        builder.header("token", TokenUtil.getToken())
                .header("deviceid", TokenUtil.getDeviceid())
                .header("sessioncode", TokenUtil.getSessioncode());
        if (KaishuApplication.isLogined()) {
            builder.header("userid", KaishuApplication.getMasterUserId());
        }
        return builder;
    }

    /**
     * Calls netError and returns false when offline; otherwise calls netOk and returns true. get
     * and post stop on false before building anything. A null callback is allowed and simply gets
     * no notice.
     */
    private static boolean checkNet(StringCallbackRequestCall callback) {
        if (!CommonUtils.isNetworkAvailableNoTip()) {
            if (callback != null) callback.netError();
            return false;
        }
        if (callback != null) callback.netOk();
        return true;
    }

    /**
     * Joins base URL and path, then appends each field as an encoded query parameter in map order.
     * Example: path "story/detail" with {storyid=12} gives base + "story/detail?storyid=12". Null
     * params add nothing.
     */
    static void get(String path, Map<String, String> params, StringCallbackRequestCall callback) {
        if (!checkNet(callback)) return;
        // HttpUrl.parse accepts only a full http or https URL, so the base URL must carry its
        // scheme.
        HttpUrl.Builder url = HttpUrl.parse(getBaseUrl() + path).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty parameter, such as "tz=", rather than being
                // left out.
                url.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        // The GET gets the identity headers and request id 0 before it is handed to the callback.
        new RequestCall(withHeaders(new Request.Builder().url(url.build())).build(), 0).execute(callback);
    }

    /**
     * Sends the fields as a form-encoded body in map order. With null params the body is an empty
     * form, but the call is still a POST, as with wakeUpFinishDayTask.
     */
    static void post(String path, Map<String, String> params, StringCallbackRequestCall callback) {
        if (!checkNet(callback)) return;
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // As in get, a null value becomes an empty field instead of being dropped.
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        Request request = withHeaders(new Request.Builder().url(getBaseUrl() + path)).post(body.build()).build();
        new RequestCall(request, 0).execute(callback);
    }

    /**
     * Pairs the arguments in order: even positions are keys and odd positions their values. An odd
     * count drops the last key, so ("a", "1", "b") gives {a=1}, and no arguments give an empty
     * map. A repeated key keeps its first position but takes the later value. LinkedHashMap keeps
     * the order in which the fields are sent.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** Analytics events, a JSON array of AnalysisEventItem. */
    public static void accesslogs(String jsonArray, StringCallbackRequestCall callback) {
        // The whole JSON text travels as the single form field "logs", so it is percent-encoded
        // inside the form body rather than sent as a JSON body.
        post("log/accesslogs", params("logs", jsonArray), callback);
    }

    /** Token set-up at start; the answer's result.data is AES-encoded. */
    public static void requestInitialize(StringCallbackRequestCall callback) {
        // Build.MODEL is the platform's device model name. The identity headers still go out with
        // whatever TokenUtil holds at this point.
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

    /**
     * The album id is sent as given, as the query field "ablumid"; a null id becomes "ablumid=".
     */
    public static void getSystemAblumBeanByAblumId(String ablumId, StringCallbackRequestCall callback) {
        get("ablum/detail", params("ablumid", ablumId), callback);
    }

    /**
     * The int id goes into the query as decimal text, so 305 becomes "storyid=305".
     */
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
        // Takes no fields, so the POST carries an empty form and the user is known only from the
        // headers.
        post("fm/wakeup/finishtask", null, callback);
    }

    /** Whether the gift dialog opens, with the gift earned. */
    public static void openGiveGiftCompleteDialogBox(StringCallbackRequestCall callback) {
        // An empty-form POST, like wakeUpFinishDayTask.
        post("fm/wakeup/giftdialog", null, callback);
    }

    /** Turns on the morning call's reminders. */
    public static void morningcallSubMessage(StringCallbackRequestCall callback) {
        // An empty-form POST. This class has no matching call that turns the reminders off.
        post("fm/wakeup/remind", null, callback);
    }

    /** One page of the gift hats earned. */
    public static void morningCallGiftList(int pageNum, int pageSize, StringCallbackRequestCall callback) {
        get("fm/gift/list", params("page_no", String.valueOf(pageNum), "page_size", String.valueOf(pageSize)), callback);
    }

    /** Wears (adorn 1) or takes off (adorn 0) a gift hat. */
    public static void oprateGift(long giftId, long adorn, StringCallbackRequestCall callback) {
        // adorn is a long but is sent as decimal text, so 1 goes out as "adorn=1".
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

    /**
     * Takes no fields; the request is tied to a user only through the headers.
     */
    public static void getUserRightsInfo(StringCallbackRequestCall callback) {
        get("member/rights", null, callback);
    }

    /** The user's K-coin balance (result.balance). */
    public static void getKBBalance(StringCallbackRequestCall callback) {
        get("recharge/balance", null, callback);
    }

    /** K-coin recharge plans (result.list) with the balance. */
    public static void getRechargePlanList(StringCallbackRequestCall callback) {
        get("recharge/planlist", null, callback);
    }

    /** Pays for a K-coin recharge plan through the payment stand-in. */
    public static void rechargeKB(int planId, StringCallbackRequestCall callback) {
        // Only the plan id goes in the form; the user is named by the headers.
        post("recharge/pay", params("planid", String.valueOf(planId)), callback);
    }

    /**
     * page and pageSize go out as "page_no" and "page_size", the names every paged call here uses.
     * Neither is checked, so zero or negative values are sent unchanged.
     */
    public static void rechargeRecordlist(int page, int pageSize, StringCallbackRequestCall callback) {
        get("recharge/recordlist", params("page_no", String.valueOf(page), "page_size", String.valueOf(pageSize)), callback);
    }

    /**
     * Sends the scanned code as is; a null code becomes an empty field.
     */
    public static void scanCodeExchange(String code, StringCallbackRequestCall callback) {
        post("exchange/code", params("code", code), callback);
    }

    /**
     * Takes no fields; the header identity is all that is sent.
     */
    public static void getMemberBenefits(StringCallbackRequestCall callback) {
        get("member/benefits", null, callback);
    }

    /** The user's member cards. */
    public static void getMemberCards(StringCallbackRequestCall callback) {
        get("member/cards", null, callback);
    }

    /**
     * Paged the same way as rechargeRecordlist, with "page_no" and "page_size".
     */
    public static void getMemberPurchaseRecords(int page, int pageSize, StringCallbackRequestCall callback) {
        get("member/purchaserecords", params("page_no", String.valueOf(page), "page_size", String.valueOf(pageSize)), callback);
    }

    /**
     * Takes no fields; only the request headers describe the device.
     */
    public static void getVersionCheck(StringCallbackRequestCall callback) {
        get("app/version", null, callback);
    }

    public static void getHomeIcons(StringCallbackRequestCall callback) {
        get("home/icons", null, callback);
    }

    /**
     * The push registration id goes out by POST; a null id becomes an empty field.
     */
    public static void jpushRegister(String registrationId, StringCallbackRequestCall callback) {
        post("push/register", params("registrationid", registrationId), callback);
    }

    /**
     * Takes no fields; the token and session code in the headers are all this call sends.
     */
    public static void checkLoginAgain(StringCallbackRequestCall callback) {
        get("user/loginagain", null, callback);
    }

    public static void getRedDotState(StringCallbackRequestCall callback) {
        get("user/reddot", null, callback);
    }

    /**
     * now is a long sent as decimal text with no unit conversion here. tz is sent as given, as an
     * empty field when null.
     */
    public static void getNewUserPageList(String tz, long now, StringCallbackRequestCall callback) {
        get("home/newuser", params("tz", tz, "now", String.valueOf(now)), callback);
    }

    /** The mine tab: the user's data. */
    public static void getUserInfo(StringCallbackRequestCall callback) {
        get("user/info", null, callback);
    }

    /** The mine tab: coupons held. */
    public static void getMineInfo(StringCallbackRequestCall callback) {
        get("user/mineinfo", null, callback);
    }

    /** The mine tab: login days, stories and minutes of the last 30 days. */
    public static void getMineBabyAchievement(StringCallbackRequestCall callback) {
        get("achieve/mine", null, callback);
    }

    /** The baby's achievement: yesterday, the last 7 and the last 30 days. */
    public static void getBabyAchievement(StringCallbackRequestCall callback) {
        get("achieve/detail", null, callback);
    }

    /** Whether a smart speaker is bound to the user. */
    public static void getRobotBindInfo(StringCallbackRequestCall callback) {
        get("robot/bindinfo", null, callback);
    }

    /** The coupon red dot has been seen. */
    public static void clearCouponRed(StringCallbackRequestCall callback) {
        // An empty-form POST; the header identity says whose red dot is cleared.
        post("user/clearcouponred", null, callback);
    }

    /** The collect and message red dot has been seen. */
    public static void clearCollectRed(StringCallbackRequestCall callback) {
        // Same empty-form POST as clearCouponRed, with another path.
        post("user/clearcollectred", null, callback);
    }

    /**
     * Sends the story id by POST as decimal text.
     */
    public static void favoriteStory(int storyId, StringCallbackRequestCall callback) {
        post("story/favorite", params("storyid", String.valueOf(storyId)), callback);
    }

    /**
     * Differs from favoriteStory only in the path; the field is the same.
     */
    public static void favoriteStoryCancel(int storyId, StringCallbackRequestCall callback) {
        post("story/favoritecancel", params("storyid", String.valueOf(storyId)), callback);
    }

    /** Sends an SMS code to the phone number. */
    public static void getValidateCode(String phone, StringCallbackRequestCall callback) {
        // The phone number is sent as given, with no format check here.
        post("user/smscode", params("phone", phone), callback);
    }

    /** Logs in with the phone number and its SMS code; the answer's result.data is AES-encoded. */
    public static void loginByPhone(String phone, String code, StringCallbackRequestCall callback) {
        // The phone and code travel in the form body rather than the URL, because post is used.
        post("user/login", params("phone", phone, "code", code), callback);
    }

    /** Header of the login page. */
    public static void getLoginTips(StringCallbackRequestCall callback) {
        get("user/logintips", null, callback);
    }

    /** Saves the nickname and the baby's sex ("1" boy, "0" girl) and birthday. */
    public static void userUpdate(String nickname, String sex, String birthday, StringCallbackRequestCall callback) {
        // All three fields always go out. A null one is sent empty, so setting only a nickname
        // gives "sex=" and "birthday=" as well.
        post("user/update", params("nickname", nickname, "sex", sex, "birthday", birthday), callback);
    }

    /** Saves the address of the user's new head portrait. */
    public static void headimgUpdate(String headimgurl, StringCallbackRequestCall callback) {
        // The URL string is percent-encoded as a form value, so its own slashes and colons arrive
        // intact.
        post("user/headimg", params("headimgurl", headimgurl), callback);
    }

    /**
     * Takes no fields; the header identity selects the user.
     */
    public static void getInterestTag(StringCallbackRequestCall callback) {
        get("user/interesttag", null, callback);
    }

    /** Saves the chosen tags, ids joined by commas. */
    public static void saveInterestTag(String tagIds, StringCallbackRequestCall callback) {
        // The joined ids are sent as one field and are not split here.
        post("user/saveinteresttag", params("tagids", tagIds), callback);
    }

    // Story and album lists

    public static void toLikeFreeAblum(String userId, String ablumId, StringCallbackRequestCall callback) {
        // The user id goes in the form from the caller, separately from the userid header that
        // withHeaders takes from KaishuApplication.
        post("ablum/like", params("userid", userId, "ablumid", ablumId), callback);
    }

    public static void toUnLikeFreeAblum(String userId, String ablumId, StringCallbackRequestCall callback) {
        // Mirrors toLikeFreeAblum with another path and the same two fields.
        post("ablum/unlike", params("userid", userId, "ablumid", ablumId), callback);
    }

    /** Ids of the albums the user likes. */
    public static void getAblumCollectionsInfo(StringCallbackRequestCall callback) {
        get("ablum/likes", null, callback);
    }

    /** Whether the album was downloaded: result.status 1 yes, 2 no. */
    public static void getAblumDownloadStatus(String ablumId, StringCallbackRequestCall callback) {
        get("ablum/downloadstatus", params("ablumid", ablumId), callback);
    }

    /** A layout's albums and a page of its stories. */
    public static void getLayoutStoryList(int layoutId, int page, int pageSize, StringCallbackRequestCall callback) {
        get("layout/storylist", params("layoutid", String.valueOf(layoutId), "page_no", String.valueOf(page), "page_size", String.valueOf(pageSize)), callback);
    }

    /** A page of a layout's albums. */
    public static void getLayoutAblumList(int layoutId, int page, int pageSize, StringCallbackRequestCall callback) {
        get("layout/ablumlist", params("layoutid", String.valueOf(layoutId), "page_no", String.valueOf(page), "page_size", String.valueOf(pageSize)), callback);
    }

    /** A page of the latest stories. */
    public static void getLatestStoryList(int page, int pageSize, StringCallbackRequestCall callback) {
        get("story/latest", params("page_no", String.valueOf(page), "page_size", String.valueOf(pageSize)), callback);
    }

    /** A tag's albums and a page of its stories. */
    public static void getTagStoryList(String tagId, int page, int pageSize, StringCallbackRequestCall callback) {
        get("tag/storylist", params("tagid", tagId, "page_no", String.valueOf(page), "page_size", String.valueOf(pageSize)), callback);
    }

    /** A small-knowledge column's name, pictures, kind and the user's subscription. */
    public static void getColumnInfo(int columnId, StringCallbackRequestCall callback) {
        get("column/info", params("columnid", String.valueOf(columnId)), callback);
    }

    /** A page of a column's days, newest first for sort 1. */
    public static void getColumnStoryList(int columnId, int page, int sort, StringCallbackRequestCall callback) {
        get("column/storylist", params("columnid", String.valueOf(columnId), "page_no", String.valueOf(page), "sort", String.valueOf(sort)), callback);
    }

    /** Subscribes to a column, or ends the subscription; result true when done. */
    public static void subscribeColumn(int columnId, boolean subscribe, StringCallbackRequestCall callback) {
        // The flag picks between two paths that share one field, so the path is the only
        // difference.
        post(subscribe ? "column/subscribe" : "column/unsubscribe", params("columnid", String.valueOf(columnId)), callback);
    }

    /** The short form of a share link. */
    public static void getShortUrl(String url, StringCallbackRequestCall callback) {
        get("share/shorturl", params("url", url), callback);
    }

    /** The knowledge card of a column's day. */
    public static void getXZSCardInfo(int columnId, String date, StringCallbackRequestCall callback) {
        get("column/card", params("columnid", String.valueOf(columnId), "date", date), callback);
    }

    /** A parent-child tag's camps, columns and a page of its lessons. */
    public static void getQinziTagList(String tagId, int page, int pageSize, StringCallbackRequestCall callback) {
        get("tag/qinzilist", params("tagid", tagId, "page_no", String.valueOf(page), "page_size", String.valueOf(pageSize)), callback);
    }

    /** A page of a parent-child tag's columns (albums). */
    public static void getQinziTagAblumList(String tagId, int page, int pageSize, StringCallbackRequestCall callback) {
        get("tag/qinziablumlist", params("tagid", tagId, "page_no", String.valueOf(page), "page_size", String.valueOf(pageSize)), callback);
    }

    /** The parenting tab's banners; result.banner_list. */
    public static void getQinziBanner(StringCallbackRequestCall callback) {
        get("qinzi/banner", null, callback);
    }

    /** The parenting tab's navigation buttons; result.list. */
    public static void getQinziNav(StringCallbackRequestCall callback) {
        get("qinzi/nav", null, callback);
    }

    /** The parenting tab's layout blocks (first page). */
    public static void getQinziLayout(StringCallbackRequestCall callback) {
        get("qinzi/layout", null, callback);
    }

    /** A page of a parenting layout's entries. */
    public static void getQinziLayoutPage(int layoutId, int page, int pageSize, StringCallbackRequestCall callback) {
        get("qinzi/layout/page", params("layoutid", String.valueOf(layoutId), "page_no", String.valueOf(page), "page_size", String.valueOf(pageSize)), callback);
    }

    /** The user's own albums. */
    public static void getMyAblumList(StringCallbackRequestCall callback) {
        get("ablum/mylist", null, callback);
    }

    /** Changes a user album: action "add" puts the stories (ids, comma separated) in it, "delete" removes it. */
    public static void ablumAction(String ablumId, String ablumName, String action, String storyIds, StringCallbackRequestCall callback) {
        // All four fields always go out. With action "delete", a null storyIds is sent as
        // "storyids=" and a null name as "ablumname=".
        post("ablum/action", params("ablumid", ablumId, "ablumname", ablumName, "action", action, "storyids", storyIds), callback);
    }

    /** One of the user's own albums with its stories. */
    /** Stories offered for adding to one of the user's own albums. */
    public static void getAblumRecommandStorys(StringCallbackRequestCall callback) {
        get("ablum/recommendstorys", null, callback);
    }

    /**
     * Sends the album id as given under "ablumid".
     */
    public static void getMyAblumDetail(String ablumId, StringCallbackRequestCall callback) {
        get("ablum/mydetail", params("ablumid", ablumId), callback);
    }

    /** One read-along piece with its voices and their material URLs. */
    public static void getBanduInfo(int banduId, StringCallbackRequestCall callback) {
        get("bandu/detail", params("banduid", String.valueOf(banduId)), callback);
    }

    /** The product a parenting course video belongs to (CommonProductsResponse). */
    public static void getAccomCourseProduct(int storyId, StringCallbackRequestCall callback) {
        get("accompany/product", params("storyid", String.valueOf(storyId)), callback);
    }

    /** A parenting course's detail: story info and its floors (MultiCourseResult). */
    public static void getAccomCourseDetail(int storyId, StringCallbackRequestCall callback) {
        get("accompany/detail", params("storyid", String.valueOf(storyId)), callback);
    }

    /** A page of a parenting course's comments (CommentData). */
    public static void getAccomCourseComments(int storyId, int page, int pageSize, StringCallbackRequestCall callback) {
        get("accompany/comments", params("storyid", String.valueOf(storyId), "page_no", String.valueOf(page), "page_size", String.valueOf(pageSize)), callback);
    }

    /** One comment alone (CommentData: the comment, its story), as a message names it. */
    public static void getSingleComment(String storycommentid, StringCallbackRequestCall callback) {
        get("comment/single", params("storycommentid", storycommentid), callback);
    }

    /** Praises a camp comment (praise 1). */
    public static void campItemPraise(int commentId, int praise, StringCallbackRequestCall callback) {
        // The camp calls use camelCase keys (commentId, campId, stageId), unlike the lower-case
        // keys of the story comment calls; each path must keep its own spelling.
        post("camp/comment/praise", params("commentId", String.valueOf(commentId), "praise", String.valueOf(praise)), callback);
    }

    /** Deletes one's own camp comment on a content (contentType as the comment has it). */
    public static void delComment(int commentId, long contentId, int contentType, StringCallbackRequestCall callback) {
        // contentId is a long and, like the two int fields, is sent as decimal text.
        post("camp/comment/delete", params("commentId", String.valueOf(commentId), "contentId", String.valueOf(contentId), "contentType", String.valueOf(contentType)), callback);
    }

    /** A camp stage's comments of one list (1 discussion, 2 sign-ins), only the user's own when onlyMe. */
    public static void getCampComments(int listType, long campId, long stageId, boolean onlyMe, StringCallbackRequestCall callback) {
        get("camp/comments", params("listType", String.valueOf(listType), "campId", String.valueOf(campId), "stageId", String.valueOf(stageId),
                "onlyMe", onlyMe ? "1" : "0", "userId", KaishuApplication.getMasterUserId()), callback);
    }

    /** Answers a camp comment, or the reply in it the item names (originReplyId). */
    public static void replyCampComment(com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem item, String text, StringCallbackRequestCall callback) {
        // commentId and replyUserId are turned into text. originReplyId, originNickname and
        // originUserId are strings and go in as they are, becoming empty fields when null.
        post("camp/comment/reply", params("commentId", String.valueOf(item.commentId), "replyUserId", String.valueOf(item.replyUserId),
                "replyNickname", item.replyNickname, "originReplyId", item.originReplyId, "originNickname", item.originNickname,
                "originUserId", item.originUserId, "comment", text), callback);
    }

    /** A camp's chosen comments. */
    public static void getCampChoiceComments(int campId, StringCallbackRequestCall callback) {
        get("camp/choice/comments", params("campId", String.valueOf(campId)), callback);
    }

    /** Posts a text comment on a parenting course. */
    public static void addAccomCourseComment(int storyId, String text, StringCallbackRequestCall callback) {
        // The comment text is form-encoded, so any characters in it survive the POST.
        post("accompany/comment/add", params("storyid", String.valueOf(storyId), "comment", text), callback);
    }

    /** The playable address of one course video (HlsToken). */
    public static void getVideoToken(long selectionId, StringCallbackRequestCall callback) {
        get("accompany/videotoken", params("selectionid", String.valueOf(selectionId)), callback);
    }

    /** How far a course video was watched, in percent. */
    public static void uploadAccomCourseProgress(int storyId, long selectionId, int progress, StringCallbackRequestCall callback) {
        // progress is sent as given; nothing here keeps it within 0 to 100.
        post("accompany/progress", params("storyid", String.valueOf(storyId), "selectionid", String.valueOf(selectionId), "progress", String.valueOf(progress)), callback);
    }

    /** The whole list of a course product's videos for download (AblumBeanDataStoryList). */
    public static void getAccomCourseDownloadList(int productId, StringCallbackRequestCall callback) {
        get("accompany/downloadlist", params("productid", String.valueOf(productId)), callback);
    }

    /**
     * Downloads one material of a read-along piece into its folder (per piece and voice type),
     * under the URL's file name; progress and the file go to the given callback.
     */
    public static void downloadBanduFile(android.content.Context context, String url, int banduId, int voiceType,
                                         final com.kszhy.http.okhttp.callback.FileCallBack callback) {
        // The target folder comes from createRecordItemDir for this piece and voice type, before
        // the URL is checked.
        String dir = com.ks.kaishustory.pages.bandu.BanduRecordFileDirUtil.createRecordItemDir(context, banduId, voiceType);
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for text that is not an http or https URL. The error then
        // goes straight to the callback with a null call and id 0, and no request is made.
        if (httpUrl == null) {
            callback.onError(null, new IllegalArgumentException("bad url " + url), 0);
            return;
        }
        // Path segments come back decoded, so the last one can still hold a slash or backslash
        // that was sent as %2F or %5C.
        java.util.List<String> segments = httpUrl.pathSegments();
        // An empty last segment, as in a URL ending in "/", leads to the name "file" below.
        String name = segments.isEmpty() ? "file" : segments.get(segments.size() - 1);
        // Keeps only what follows the last slash or backslash, so a decoded "a/../voice.mp3"
        // becomes "voice.mp3". With neither present, both lastIndexOf calls give -1, the start is
        // 0, and the whole name stays.
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // An empty name, "." or ".." would point at the folder itself or its parent, so each is
        // replaced by "file".
        if (name.isEmpty() || name.equals(".") || name.equals("..")) name = "file";
        // A GET with the identity headers and id 0. No checkNet runs here, so an offline device
        // learns of it only through onError. The inner FileCallBack writes the body to dir/name.
        new RequestCall(withHeaders(new Request.Builder().url(httpUrl)).build(), 0)
                .execute(new com.kszhy.http.okhttp.callback.FileCallBack(dir, name) {
                    // Each event is passed to the caller's callback unchanged, keeping the
                    // progress values, the error and the final file with their ids.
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
        // seconds goes out under the key "duration". The second head image and nickname go as
        // "headimgurl2" and "nickname2", and become empty fields when null.
        post("bandu/record", params("recordtype", String.valueOf(recordType), "banduid", String.valueOf(banduId),
                "voicetype", String.valueOf(voiceType), "score", String.valueOf(score), "ranking", String.valueOf(ranking),
                "url", url, "duration", String.valueOf(seconds), "headimgurl", headUrl, "nickname", nick,
                "headimgurl2", secondHeadUrl, "nickname2", secondNick, "isshared", String.valueOf(isShared)), callback);
    }

    /** Uploads a file's bytes (base64) under an object key, as the file store takes them. */
    public static void uploadFile(String key, String base64, StringCallbackRequestCall callback) {
        // The base64 text is form-encoded, so its '+', '/' and '=' are percent-escaped. The whole
        // file travels as one string held in memory.
        post("oss/upload", params("key", key, "data", base64), callback);
    }

    /** Likes a work, or takes the like back; the answer's likesstatus says which. */
    public static void worksLikeControl(int recordId, StringCallbackRequestCall callback) {
        // Only the record id is sent; the same call both likes and unlikes.
        post("bandu/works/like", params("recordid", String.valueOf(recordId)), callback);
    }

    /** Tells a work's author that it was liked. */

    // Products, comments and training camps

    /** All member products. */
    public static void getAllVipProducts(StringCallbackRequestCall callback) {
        get("product/viplist", null, callback);
    }

    /** A page of a story's comments (page from 1). */
    public static void getStoryComments(int storyId, int page, StringCallbackRequestCall callback) {
        get("comment/list", params("storyid", String.valueOf(storyId), "page_no", String.valueOf(page)), callback);
    }

    /** Praises a comment; ksay 1 praises the story itself. */
    public static void commentPraise(int storycommentid, int ksay, StringCallbackRequestCall callback) {
        // Both numbers are sent as decimal text, and ksay selects what is praised.
        post("comment/praise", params("storycommentid", String.valueOf(storycommentid), "ksay", String.valueOf(ksay)), callback);
    }

    public static void commentDelete(int storyId, int storycommentid, StringCallbackRequestCall callback) {
        // The story id is sent along with the comment id.
        post("comment/delete", params("storyid", String.valueOf(storyId), "storycommentid", String.valueOf(storycommentid)), callback);
    }

    public static void doCommendText(int storyId, String storyName, String groupType, String text, StringCallbackRequestCall callback) {
        // type "1" marks a text comment, and the text travels in "comment".
        post("comment/add", params("storyid", String.valueOf(storyId), "storyname", storyName, "grouptype", groupType, "type", "1", "comment", text), callback);
    }

    /** A voice comment: the recorded file's path and its length in seconds. */
    public static void doCommendVoice(int storyId, String storyName, String voicePath, int duration, String groupType, StringCallbackRequestCall callback) {
        // Uses the same path as doCommendText but with type "2". Here the "comment" field carries
        // the voice file's path instead of text, and "duration" adds its length.
        post("comment/add", params("storyid", String.valueOf(storyId), "storyname", storyName, "grouptype", groupType, "type", "2", "comment", voicePath, "duration", String.valueOf(duration)), callback);
    }

    public static void sendThumbsupMsg(com.ks.kaishustory.bean.SendMsgData data, StringCallbackRequestCall callback) {
        // receiverid, msgbody and msgimg go in as strings, while contentid and contenttype are
        // turned into decimal text.
        post("msg/thumbsup", params("receiverid", data.receiverid, "contentid", String.valueOf(data.contentid),
                "msgbody", data.msgbody, "msgimg", data.msgimg, "contenttype", String.valueOf(data.contenttype)), callback);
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
        // No signing happens here; the caller supplies sign already built, and it is sent as
        // given.
        post("order/cancel", params("orderno", orderNo, "usercouponid", coupon, "sign", sign), callback);
    }

    /** The bought albums with their update reminders; result.albumlist. */
    /** One page of the bought products of a tab: type "story" or "weike". */
    public static void getMyBuyedList(String type, int page, StringCallbackRequestCall callback) {
        get("buyed/" + type, params("page_no", String.valueOf(page)), callback);
    }

    /**
     * Takes no fields; the header identity selects whose reminders are listed.
     */
    public static void getMySubscribeList(StringCallbackRequestCall callback) {
        get("subscribe/list", null, callback);
    }

    /** Switches an album's update reminder on. */
    public static void addSubscribeAlbum(String albumId, String albumType, StringCallbackRequestCall callback) {
        // Sends the album id and type as given strings.
        post("subscribe/add", params("albumid", albumId, "albumtype", albumType), callback);
    }

    /** Switches an album's update reminder off. */
    public static void cancelSubscribeAlbum(String albumId, String albumType, StringCallbackRequestCall callback) {
        // Differs from addSubscribeAlbum only in the path.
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

    /**
     * Sends the address id by POST as given.
     */
    public static void removeMyAddressInfo(String addrId, StringCallbackRequestCall callback) {
        post("address/remove", params("addrid", addrId), callback);
    }

    /**
     * Same single field as removeMyAddressInfo, with another path.
     */
    public static void setDefaultMyAddress(String addrId, StringCallbackRequestCall callback) {
        post("address/setdefault", params("addrid", addrId), callback);
    }

    /** Where a parcel is: result.data of {context, time}, newest first. */
    public static void getLogisticsInfo(String expressno, int productid, String campid, int orderid, StringCallbackRequestCall callback) {
        get("logistics/info", params("expressno", expressno, "productid", String.valueOf(productid),
                "campid", campid, "orderid", String.valueOf(orderid)), callback);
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
        // Sends the record id by POST as decimal text.
        post("works/delete", params("recordid", String.valueOf(recordid)), callback);
    }

    /** The users who liked a work; result.list. */
    public static void getWorksLikedUsers(int recordid, StringCallbackRequestCall callback) {
        get("works/likedusers", params("recordid", String.valueOf(recordid)), callback);
    }

    /** The user's messages: type 1 the notices, 2 the dynamics (likes and replies); result.list. */
    public static void getMessageList(int type, StringCallbackRequestCall callback) {
        get("msg/list", params("type", String.valueOf(type)), callback);
    }

    /** Whether a message may still open what it is about; result.jump, else result.msg. */
    public static void checkMsgJump(String content, String type, StringCallbackRequestCall callback) {
        get("msg/checkjump", params("content", content, "contenttype", type), callback);
    }

    /** Where a training camp message leads; result is the place. */
    public static void getSkipInfo(String content, StringCallbackRequestCall callback) {
        get("msg/skipinfo", params("content", content), callback);
    }

    /** The gift shop's sections with their products; result.list. */
    public static void getLipinShopList(StringCallbackRequestCall callback) {
        get("giftcard/shop", null, callback);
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
        // A POST carrying only the album id.
        post("robot/checkcustom", params("albumid", String.valueOf(albumId)), callback);
    }

    /** The speaker's search: the albums found for a keyword; result.list. */
    public static void getRobotSearchAlbums(String keyword, StringCallbackRequestCall callback) {
        get("robot/searchalbums", params("q", keyword), callback);
    }

    /** The speaker's skills; result.list. */
    public static void getRobotSkillList(StringCallbackRequestCall callback) {
        get("robot/skilllist", null, callback);
    }

    /** The speaker's alarm clocks; result.list. */
    public static void getRobotClockList(StringCallbackRequestCall callback) {
        get("robot/clocklist", null, callback);
    }

    /** The speaker's on-demand home: blocks of stories and albums; result.list. */
    public static void getRobotDBHome(StringCallbackRequestCall callback) {
        get("robot/dbhome", null, callback);
    }

    /** Whether a paid on-demand album or story (the other id -1) is bought; result.alreadyBuy, result.productId. */
    public static void getRobotDBBuyState(int albumId, int storyId, StringCallbackRequestCall callback) {
        get("robot/dbbuystate", params("albumid", String.valueOf(albumId), "storyid", String.valueOf(storyId)), callback);
    }

    /** A speaker channel's groups or small-knowledge days, with where listening stopped; errcode 404 for a plain album. */
    public static void getRobotChannel(int id, StringCallbackRequestCall callback) {
        get("robot/channel", params("id", String.valueOf(id)), callback);
    }

    /** The stories of the channel the speaker plays; result.list. */
    public static void getRobotPlayerChannelList(String deviceId, StringCallbackRequestCall callback) {
        get("robot/playerchannel", params("deviceid", deviceId), callback);
    }

    /** A reply under a comment, from replyuserid to originuserid (the comment's author when 0). */
    public static void replyComment(com.ks.kaishustory.bean.CommentMsgItem item, String text, StringCallbackRequestCall callback) {
        // The item's numeric ids become decimal text, and an originuserid of 0 goes out as "0"
        // unchanged. Nicknames go in as strings, empty when null.
        post("comment/reply", params("storycommentid", String.valueOf(item.storycommentid), "replyuserid", String.valueOf(item.replyuserid),
                "replynickname", item.replynickname, "originuserid", String.valueOf(item.originuserid),
                "originnickname", item.originnickname, "comment", text), callback);
    }

    /** A product with its groups of stories. */
    public static void getProductDetail(int productId, StringCallbackRequestCall callback) {
        get("product/detail", params("productid", String.valueOf(productId)), callback);
    }

    /** The gift album of a user's first login; result.give. */
    public static void getKaishuFirstGift(StringCallbackRequestCall callback) {
        get("user/firstgift", null, callback);
    }

    /** A product's stories to play all of them (ProdocutListBean33). */
    public static void getProductStoryList(int productId, StringCallbackRequestCall callback) {
        get("product/storylist", params("productid", String.valueOf(productId)), callback);
    }

    /** A product's description: intro page, free stories, selected comments, purchase notice. */
    public static void getProductDesc(int productId, StringCallbackRequestCall callback) {
        get("product/desc", params("productid", String.valueOf(productId)), callback);
    }

    /** A product's selected comments; result.list. */
    public static void getProductGoodComments(String productId, StringCallbackRequestCall callback) {
        get("product/goodcomments", params("productid", productId), callback);
    }

    /** The story tab's first page: its floors and the device tag. */
    public static void getStoryLayout(StringCallbackRequestCall callback) {
        get("home/layout", null, callback);
    }

    /** A next page of the story tab's last floor. */
    public static void getStoryLayoutPageNext(int pageNo, int layoutId, StringCallbackRequestCall callback) {
        get("home/layout/next", params("page_no", String.valueOf(pageNo), "layoutid", String.valueOf(layoutId)), callback);
    }

    /** The story tab's top banners; result.list. */
    public static void getHomeAdBannerList(StringCallbackRequestCall callback) {
        get("home/banner", null, callback);
    }

    /** The story tab's floating advert; result.ufo. */
    public static void getHomeUfo(StringCallbackRequestCall callback) {
        get("home/ufo", null, callback);
    }

    /** The story tab's popup advert; result is the advert. */
    public static void getHomeAdvertise(StringCallbackRequestCall callback) {
        get("home/adver", null, callback);
    }

    /** The story tab's button row; result.list. */
    public static void getHomeButtons(StringCallbackRequestCall callback) {
        get("home/button", null, callback);
    }

    // The user's collections, specials

    /** The user's collected items of one kind: "story", "weike", "ablum" or "special"; result.list. */
    public static void getMyCollectionList(String type, StringCallbackRequestCall callback) {
        get("user/collections", params("type", type), callback);
    }

    /**
     * Sends the user id and product id as given strings; the userid header is added separately.
     */
    public static void toUnLikeProduct(String userId, String productId, StringCallbackRequestCall callback) {
        post("product/unlike", params("userid", userId, "productid", productId), callback);
    }

    /** A special with its like state (SpecialDetailsData) and its content (SpecialDetailsLayout) in one result. */
    public static void getSpecialDetail(int specialId, StringCallbackRequestCall callback) {
        get("special/detail", params("specialid", String.valueOf(specialId)), callback);
    }

    /**
     * Same field pattern as toLikeFreeAblum, with "specialid" as the second key.
     */
    public static void toLikeSpecial(String userId, String specialId, StringCallbackRequestCall callback) {
        post("special/like", params("userid", userId, "specialid", specialId), callback);
    }

    /**
     * Differs from toLikeSpecial only in the path.
     */
    public static void toUnLikeSpecial(String userId, String specialId, StringCallbackRequestCall callback) {
        post("special/unlike", params("userid", userId, "specialid", specialId), callback);
    }

    /** A training camp product: its description floors and, for a buyer, the course tab (result). */
    public static void getTrainingCampDetail(String productId, StringCallbackRequestCall callback) {
        get("camp/detail", params("productid", productId), callback);
    }

    /** Signs in for today in a camp stage; result.campComment is the sign-in post. */
    public static void toAddCommentClockin(String campId, String stageId, StringCallbackRequestCall callback) {
        // A POST with the two ids as given strings under the camelCase camp keys.
        post("camp/clockin", params("campId", campId, "stageId", stageId), callback);
    }

    /** Claims the stage's enrolment notice. */
    public static void getRuxueNotice(String campId, String stageId, StringCallbackRequestCall callback) {
        // Although the name starts with get, this is a POST with the same two fields as the
        // sign-in; only the path differs.
        post("camp/notice/enrolment", params("campId", campId, "stageId", stageId), callback);
    }

    /** Claims the stage's graduation certificate. */
    public static void getBiyeNotice(String campId, String stageId, StringCallbackRequestCall callback) {
        // Same as getRuxueNotice except for the path.
        post("camp/notice/graduation", params("campId", campId, "stageId", stageId), callback);
    }
}
