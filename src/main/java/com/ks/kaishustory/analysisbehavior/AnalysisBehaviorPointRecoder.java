/*
 * Turns user actions on the app's screens into AnalysisEventItem records. Nearly every public
 * method builds one item from fixed keys plus caller values, often with a small JSON payload from
 * org.json, fastjson or Gson, and passes it to commonInput. commonInput buffers items in the
 * shared tempEvents list and hands batches to the KSStoryDatabaseHelper on background tasks. Some
 * events go straight to the server through realtimeReport when the network is up.
 * syncDatebaseWhenExit writes what is left in the buffer and needs helper to have been set by an
 * earlier store call. Player events read the currently playing story and are skipped when none is
 * playing. A server clock offset is also kept here.
 */
package com.ks.kaishustory.analysisbehavior;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.JsonObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.accompany.CourseCommentItemData;
import com.ks.kaishustory.db.KSStoryDatabaseHelper;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisBehaviorPointRecoder {

    /**
     * Database helper shared by every store path. It is reassigned from
     * KSStoryDatabaseHelper.getInstance() on each commonInput and commonInputNoCache call, so it
     * holds null until one of those has run. syncDatebaseWhenExit reads it as it stands and does
     * not fetch it again, so at least one buffered or unbuffered store must come before that call.
     */
    public static KSStoryDatabaseHelper helper;

    // 与服务器的时间差（毫秒），同时缓存在 SP 的 servertimediff 中
    public static long pointDiffTimeMs = 0L;
    /**
     * Only setDiffMs sets this flag. While it is false, getDiffMs ignores pointDiffTimeMs and
     * reads the servertimediff entry through SPUtils, so an offset stored by an earlier launch is
     * used until this process calls setDiffMs.
     */
    public static boolean bDiffTimeAdjusted = false;
    /**
     * Example: after setDiffMs(1500) it returns 1500 straight from memory. In a fresh process
     * before any set, it returns whatever was persisted, or the 0L default when nothing was ever
     * stored. The cast needs the stored value to come back as a Long, which matches what setDiffMs
     * writes.
     */
    public static long getDiffMs() {
        if (bDiffTimeAdjusted){
            return pointDiffTimeMs;
        }else {
            return (long)SPUtils.get("servertimediff", 0L);
        }
    }
    /**
     * Updates the in-memory field and the persisted servertimediff entry in one call. The current
     * process reads the field from then on, and later launches start from the persisted value.
     * Passing 0 is accepted and stored like any other offset.
     */
    public static void setDiffMs(long diffms) {
        bDiffTimeAdjusted = true;
        pointDiffTimeMs = diffms;
        SPUtils.put("servertimediff", pointDiffTimeMs);
    }
    /**
     * 30*60*1000 is computed as an int and equals 1,800,000; read as milliseconds that is 30
     * minutes. Mixing it with the long offset widens it to long, so arithmetic with getDiffMs
     * cannot overflow on the int side.
     */
    public static final int DIFFHOURADJUST = 30*60*1000;

    public static void myBoughtButtonClick(boolean isUpdate) {
        // button_name is resent_update when isUpdate is true and resent_buy otherwise. The Gson
        // object is turned into text, so the item's third argument is a JSON string such as
        // {"button_name":"resent_buy"} rather than a bare value.
        JsonObject object = new JsonObject();
        object.addProperty("button_name", isUpdate?"resent_update": "resent_buy");
        commonInput(new AnalysisEventItem("my-bought", "button_click", object.toString(), "", ""));

    }
    //------------应用启导页和下载----------------------
    public static void startup_click_link(String urlLink) {
        // Most handlers below follow this shape: two fixed keys name the group and the action, the
        // caller's value fills the third argument, and the remaining arguments are empty strings.
        // The item then goes through the buffered commonInput path and reaches the database only
        // after the buffer passes tempSize.
        commonInput(new AnalysisEventItem("startup", "click-link", urlLink, "", "" ));
    }
    public static void app_download_download() {
        // The payload here is a fixed label rather than a caller value, so every call produces an
        // identical item. The same holds for app_download_show below.
        commonInput(new AnalysisEventItem("app-download", "download", "AndroidDownload", "", "" ));
    }
    public static void app_download_show() {
        commonInput(new AnalysisEventItem("app-download", "show", "APP下载页面", "", "" ));
    }

    public static void app_version_back() {
        commonInput(new AnalysisEventItem("app-version", "show", "", "", "" ));
    }
    public static void app_version_show() {
        commonInput(new AnalysisEventItem("app-version", "show", "", "", "" ));
    }
    public static void app_version_update_app(String ft) {
        // ft is passed through unchanged as the third argument. Nothing here checks it for null or
        // empty input, so whatever the caller supplies is what the item stores.
        commonInput(new AnalysisEventItem("app-version", "update-app", ft, "", "" ));
    }
    //-----------start-----首页事件---------start---------
    public static void home_story_abulm(String abulmid) {
        // abulmid travels as the raw third argument with no JSON wrapping, so the stored payload
        // is the id string itself. The other home handlers below pass their single id or index the
        // same way.
        commonInput(new AnalysisEventItem("home", "story_album", abulmid, "", "" ));
    }
    public static void home_ad(String url) {
        commonInput(new AnalysisEventItem("home", "ad", url, "", "" ));
    }
    public static void home_ad_close(String spaceid) {
        commonInput(new AnalysisEventItem("home", "ad-close", spaceid, "", "" ));
    }
    public static void home_banner(String bannerid) {
        commonInput(new AnalysisEventItem("home", "banner", bannerid, "", "" ));
    }
    public static void home_nav(String index) {
        commonInput(new AnalysisEventItem("home", "nav", index, "", "" ));
    }
    public static void home_play_click(String storyid) {
        commonInput(new AnalysisEventItem("home", "play_click", storyid, "", "" ));
    }
    public static void home_more(String storyid) {
        commonInput(new AnalysisEventItem("home", "more", storyid, "", "" ));
    }
    public static void home_vip_story(String storyid) {
        commonInput(new AnalysisEventItem("home", "vip-story", storyid, "", "" ));
    }
    public static void home_show(String ft, boolean bRecordGlobal) {
        // The item is built once and takes exactly one of two paths. With the network reachable it
        // is posted immediately through realtimeReport and never buffered. Otherwise it joins the
        // in-memory buffer like other events and is written to the database with the next batch.
        AnalysisEventItem item = new AnalysisEventItem("home", "show", ft, "", "" );
        // Network state is sampled only at this moment. If the realtime post later fails, this
        // method does not fall back to the buffer, because the choice has already been made.
        if (CommonUtils.isNetworkAvailableNoTip()){
            realtimeReport(item);
        }
        else{
            commonInput(item);
        }
        // The extra global home item always goes through the buffered path, whatever the network
        // state was above, and it is queued after the home show item.
        if (bRecordGlobal) {
            globalhome();
        }
    }
    public static void home_popup_click(String storyid) {
        commonInput(new AnalysisEventItem("home", "popup_click", storyid, "", "" ));
    }
    public static void home_popup_close(String storyid) {
        commonInput(new AnalysisEventItem("home", "popup_close", storyid, "", "" ));
    }
    public static void home_popup_show(String storyid) {
        commonInput(new AnalysisEventItem("home", "popup_show", storyid, "", "" ));
    }
    //-----------end-----首页事件-----------end-------
    //-----------start----无需登陆-引导登陆页面---------
    public static void guide_login_phone() {
        // These login-guide events carry no payload at all. Only the event key tells the three
        // choices apart, so any consumer must match on the second argument.
        commonInput(new AnalysisEventItem("guide", "login_phone", "", "", "" ));
    }
    public static void guide_login_wechat() {
        commonInput(new AnalysisEventItem("guide", "login_wechat", "", "", "" ));
    }
    public static void guide_no_login_first() {
        commonInput(new AnalysisEventItem("guide", "no_login_first", "", "", "" ));
    }
    //-----------end----无需登陆-引导登陆页面----------
    //-----------start-----登陆页事件------------start
    public static void loginshow() {
        // The login page handlers that follow are alike: each differs only in its event key, with
        // empty payload and remark, and all are buffered through commonInput.
        commonInput(new AnalysisEventItem("login", "show", "", "", "" ));
    }
    public static void loginback() {
        commonInput(new AnalysisEventItem("login", "back", "", "", "" ));
    }
    public static void loginlogin() {
        commonInput(new AnalysisEventItem("login", "login", "", "", "" ));
    }
    public static void login_phone() {
        commonInput(new AnalysisEventItem("login", "login-phone", "", "", "" ));
    }
    public static void login_get_smscode() {
        commonInput(new AnalysisEventItem("login", "get-smscode", "", "", "" ));
    }
    public static void login_wechat() {
        commonInput(new AnalysisEventItem("login", "login-wechat", "", "", "" ));
    }
    public static void login_huawei() {
        commonInput(new AnalysisEventItem("login", "login-huawei", "", "", "" ));
    }
    //-----------end-----登陆页事件------------end
    public static void parenting_unfold_text(String contentid, String ft) {
        // Here ft fills the fourth argument and contentid the third. The parenting-classes
        // handlers further down use the same split between the two slots.
        commonInput(new AnalysisEventItem("parenting_detail", "unfold_text", contentid, ft, "" ));
    }
    public static void course_commen_event(String event, String productId, String storyId, String ft) {
        try {
            // org.json's put declares JSONException, which is why the block sits in a try. A throw
            // drops the event after the stack trace is printed. A null productId or storyId leaves
            // that key out, because org.json's put removes the mapping for a null value.
            // content_type is fixed to fmxly and ft is stored under content_id.
            JSONObject jsonObjectItem1 = new JSONObject();
            jsonObjectItem1.put("product_id", productId);
            jsonObjectItem1.put("story_id", storyId);
            jsonObjectItem1.put("content_type", "fmxly");
            jsonObjectItem1.put("content_id", ft);
            commonInput(new AnalysisEventItem("mcorse_detail", event, jsonObjectItem1.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void course_audio_event(String productId, String storyId, String type, String ft) {
        try {
            // The payload matches course_commen_event plus the caller's type. Here the event key
            // is fixed to audio-click instead of being passed in, under the same mcorse_detail
            // group.
            JSONObject jsonObjectItem1 = new JSONObject();
            jsonObjectItem1.put("product_id", productId);
            jsonObjectItem1.put("story_id", storyId);
            jsonObjectItem1.put("type", type);
            jsonObjectItem1.put("content_type", "fmxly");
            jsonObjectItem1.put("content_id", ft);
            commonInput(new AnalysisEventItem("mcorse_detail", "audio-click", jsonObjectItem1.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void mama_detail_show(int contentid, String currentPlayStoryId, String ft) {
        // Zero or negative ids stop here, so nothing is queued. For example, contentid 0 produces
        // no item, and neither does -3.
        if (contentid <= 0) {
            return;
        }
        // fastjson's JSONObject declares no checked exceptions, so no try is needed here, unlike
        // the org.json handlers above. The int id is stored as a JSON number.
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("product_id", contentid);
        // is_buyed is added only for a non-empty currentPlayStoryId. For null or "" the payload
        // holds product_id alone, for example {"product_id":12}.
        if (!TextUtils.isEmpty(currentPlayStoryId))
            json.put("is_buyed", currentPlayStoryId);
        commonInput(new AnalysisEventItem("parenting-classes", "show", json.toJSONString(), ft, "" ));
    }
    public static void mama_detail_last_listentime(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "last-listentime", contentid, ft, "" ));
    }
    public static void mama_detail_back(String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "back", "", ft, "" ));
    }
    public static void mama_detail_download(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "download", contentid, ft, "" ));
    }
    public static void mama_detail_click_class(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "click-classes", contentid, ft, "" ));
    }
    public static void mama_detail_tab_change(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "tab-change", contentid, ft, "" ));
    }
    public static void mama_detail_more_talk(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "more_talk", contentid, ft, "" ));
    }
    public static void mama_detail_audition(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "audition", contentid, ft, "" ));
    }
    public static void mama_detail_audition_all(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "audition_all", contentid, ft, "" ));
    }
    public static void mama_detail_buy(int contentId, int productId, String isbuy, String ft) {
        // Only productId is checked. contentId goes in unchecked under story_id, so productId 7
        // with contentId 0 still records story_id 0. isbuy is stored as given.
        if (productId <= 0 ) {
            return;
        }
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("product_id", productId);
        json.put("story_id", contentId);
        json.put("is_buyed", isbuy);
        commonInput(new AnalysisEventItem("parenting-classes", "buy", json.toJSONString(), ft, "" ));
    }
    public static void mama_detail_buy(int contentid, String ft) {
        // This overload puts contentid under product_id and guards on that instead. Both overloads
        // share the buy event key, so a consumer can tell them apart only by which payload keys
        // are present.
        if (contentid <= 0 ) {
            return;
        }
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("product_id", contentid);
        commonInput(new AnalysisEventItem("parenting-classes", "buy", json.toJSONString(), ft, "" ));
    }
    public static void mama_detail_batch_download(String contentid, String ft) {
        // The remaining parenting-classes handlers pass contentid and ft straight through as the
        // third and fourth arguments, with no validation and no JSON wrapping. Only the event key
        // differs from one to the next.
        commonInput(new AnalysisEventItem("parenting-classes", "batch_download", contentid, ft, "" ));
    }
    public static void mama_detail_my_history_heard_show(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "my_history_heard_show", contentid, ft, "" ));
    }
    public static void mama_detail_my_history_heard_click(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "my_history_heard_click", contentid, ft, "" ));
    }
    public static void mama_detail_lestion_free(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "lestion_free", contentid, ft, "" ));
    }
    public static void mama_detail_full_screen(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "full_screen", contentid, ft, "" ));
    }
    public static void mama_detail_send_gift(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "send_gift", contentid, ft, "" ));
    }
    public static void mama_detail_product_click(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "product_click", contentid, ft, "" ));
    }
    public static void mama_detail_model_click(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "model_click", contentid, ft, "" ));
    }
    public static void mama_detail_more_course(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "more_cores", contentid, ft, "" ));
    }
    public static void mama_detail_projection(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "projection", contentid, ft, "" ));
    }
    public static void mama_detail_ranking_click(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "ranking_click", contentid, ft, "" ));
    }
    public static void mama_detail_unfold_text(String contentid, String ft) {
        commonInput(new AnalysisEventItem("parenting-classes", "unfold_text", contentid, ft, "" ));
    }


    public static void layout_click(String contentid) {
        // A single id is forwarded raw under the layout group; layout_back, layout_more and
        // layout_show further down use the same group with ft.
        commonInput(new AnalysisEventItem("layout", "click", contentid, "", "" ));
    }
    //-----start-------专辑页事件--------------start------
    public static void album_show(String albumid) {
        // Album page events pass a single id string or nothing. The id is forwarded as-is in the
        // third argument and the fourth stays empty.
        commonInput(new AnalysisEventItem("album", "show", albumid, "", "" ));
    }
    public static void album_back() {
        commonInput(new AnalysisEventItem("album", "back", "", "", "" ));
    }
    public static void album_model_click(String contentid) {
        commonInput(new AnalysisEventItem("album", "model_click", contentid, "", "" ));
    }
    public static void album_like_click(String likeId) {
        commonInput(new AnalysisEventItem("album", "like_click", likeId, "", "" ));
    }
    public static void album_click_story(String contentid) {
        commonInput(new AnalysisEventItem("album", "click-story", contentid, "", "" ));
    }
    public static void album_download(String storyid) {
        commonInput(new AnalysisEventItem("album", "download", storyid, "", "" ));
    }
    public static void album_share_icon(String albumid) {
        commonInput(new AnalysisEventItem("album", "share-icon", albumid, "", "" ));
    }
    public static void album_alldownload(String albumid) {
        commonInput(new AnalysisEventItem("album", "alldownload", albumid, "", "" ));
    }
    public static void album_my_history_heard_click(String albumid) {
        commonInput(new AnalysisEventItem("album", "my_history_heard_click", albumid, "", "" ));
    }
    public static void album_my_history_heard_show(String albumid) {
        commonInput(new AnalysisEventItem("album", "my_history_heard_show", albumid, "", "" ));
    }
    //-----------start-----通用支付事件-------------
    public static void pay_dialog_cancel(String contentid, String productid) {
        // Payment dialog events put productid in the fourth argument. The third holds whichever
        // value the action concerns, such as contentid, the pay type, the coupon id or an object
        // code.
        commonInput(new AnalysisEventItem("pay", "cancel", contentid, productid, "" ));
    }
    public static void pay_dialog_click_coupon() {
        commonInput(new AnalysisEventItem("pay", "click-coupon", "", "", "" ));
    }
    public static void pay_dialog_click_type(String click_type, String productid) {
        commonInput(new AnalysisEventItem("pay", "click-paytype", click_type, productid, "" ));
    }
    public static void pay_dialog_close(String albumid, String productid) {
        commonInput(new AnalysisEventItem("pay", "close", albumid, productid, "" ));
    }
    public static void pay_dialog_pay(String click_type, String productid) {
        commonInput(new AnalysisEventItem("pay", "pay", click_type, productid, "" ));
    }
    public static void pay_dialog_select_coupon(String couponid) {
        commonInput(new AnalysisEventItem("pay", "select-coupon", couponid, "", "" ));
    }
    public static void pay_dialog_show(String object_code, String productid) {
        commonInput(new AnalysisEventItem("pay", "show", object_code, productid, "" ));
    }
    //-----------end-----通用支付事件---------------
    //-------end---------专辑页事件---------------end--
    public static void teacher_common_event(String event, String productId, String stageId, String ft) {
        try {
            // Same layout as course_commen_event, but stage_id takes the place of story_id and the
            // group key is teacher_region. The caller chooses the event key, and content_type is
            // fixed to fmxly.
            JSONObject jsonObjectItem1 = new JSONObject();
            jsonObjectItem1.put("product_id", productId);
            jsonObjectItem1.put("stage_id", stageId);
            jsonObjectItem1.put("content_type", "fmxly");
            jsonObjectItem1.put("content_id", ft);
            commonInput(new AnalysisEventItem("teacher_region", event, jsonObjectItem1.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void teacher_area_show(String productId, String ft) {
        try {
            // The area show payload has no stage_id; it carries only product_id, content_type and
            // content_id under the show event.
            JSONObject jsonObjectItem2 = new JSONObject();
            jsonObjectItem2.put("product_id", productId);
            jsonObjectItem2.put("content_type", "fmxly");
            jsonObjectItem2.put("content_id", ft);
            commonInput(new AnalysisEventItem("teacher_region", "show", jsonObjectItem2.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void teacher_work_mcorse_click(String productId, String stageId, String storyId,String ft) {
        try {
            // Records under teacher_worker_region with product, stage and story ids, all passed in
            // as strings.
            JSONObject jsonObjectItem1 = new JSONObject();
            jsonObjectItem1.put("product_id", productId);
            jsonObjectItem1.put("stage_id", stageId);
            jsonObjectItem1.put("story_id", storyId);
            jsonObjectItem1.put("content_type", "fmxly");
            jsonObjectItem1.put("content_id", ft);
            commonInput(new AnalysisEventItem("teacher_worker_region", "mcorse_click", jsonObjectItem1.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void teacher_work_show(String productId, long stageId, String ft) {
        try {
            // stageId is a long here, so org.json stores it as a JSON number, whereas
            // teacher_work_mcorse_click stores its stage id as a string. Consumers reading
            // stage_id may see both forms.
            JSONObject jsonObjectItem2 = new JSONObject();
            jsonObjectItem2.put("product_id", productId);
            jsonObjectItem2.put("stage_id", stageId);
            jsonObjectItem2.put("content_type", "fmxly");
            jsonObjectItem2.put("content_id", ft);
            commonInput(new AnalysisEventItem("teacher_worker_region", "show", jsonObjectItem2.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----start-------详情页事件--------------start------
    public static void fmxly_detail_teacher(String ft) {
        // These detail-page handlers put ft in the third argument and leave the fourth empty,
        // unlike the parenting-classes handlers that use both slots.
        commonInput(new AnalysisEventItem("fmxly_detail", "teacher", ft, "", "" ));
    }
    public static void fmxly_detail_show(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "show", ft, "", "" ));
    }
    public static void fmxly_detail_unfold_text(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "unfold_text", ft, "", "" ));
    }
    public static void fmxly_detail_course_click(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "course_click", ft, "", "" ));
    }
    public static void fmxly_detail_tab_change(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "tab_change", ft, "", "" ));
    }
    public static void fmxly_detail_audition(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "audition", ft, "", "" ));
    }
    public static void fmxly_detail_send_gift(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "send_gift", ft, "", "" ));
    }
    public static void fmxly_detail_punch(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "punch", ft, "", "" ));
    }
    public static void fmxly_detail_punch_record(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "punch_record", ft, "", "" ));
    }
    public static void fmxly_detail_talk_region(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "talk_region", ft, "", "" ));
    }
    public static void fmxly_detail_more_talk(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "more_talk", ft, "", "" ));
    }
    public static void fmxly_detail_customer_service(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "customer_service", ft, "", "" ));
    }
    public static void fmxly_detail_buy(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "buy", ft, "", "" ));
    }
    public static void fmxly_detail_continue_class(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "continue_class", ft, "", "" ));
    }
    public static void fmxly_detail_share_trigger(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "share_trigger", ft, "", "" ));
    }
    public static void fmxly_detail_my_work(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "my_work", ft, "", "" ));
    }
    public static void fmxly_detail_certificate(String ft) {
        commonInput(new AnalysisEventItem("fmxly_detail", "certificate", ft, "", "" ));
    }


    //-------end---------详情页---------------end--
    //---------- 支付成功页-------start--------
    public static void pay_success_show() {
        // Payment success events: show carries nothing, and the others forward ft unchanged as the
        // payload.
        commonInput(new AnalysisEventItem("pay_success", "show", "", "", "" ));
    }
    public static void pay_success_lestion_now(String ft) {
        commonInput(new AnalysisEventItem("pay_success", "lestion_now", ft, "", "" ));
    }
    public static void pay_success_get_bag(String ft) {
        commonInput(new AnalysisEventItem("pay_success", "get_bag", ft, "", "" ));
    }
    public static void pay_success_gift_detail(String ft) {
        commonInput(new AnalysisEventItem("pay_success", "gift_detail", ft, "", "" ));
    }
    public static void pay_success_join_now(String ft) {
        commonInput(new AnalysisEventItem("pay_success", "join_now", ft, "", "" ));
    }
    public static void pay_success_send_gift(String ft) {
        commonInput(new AnalysisEventItem("pay_success", "send_gift", ft, "", "" ));
    }
    public static void pay_success_order_detail(String ft) {
        commonInput(new AnalysisEventItem("pay_success", "order_detail", ft, "", "" ));
    }
    //-----------支付成功页-----end-----------
    //-----------余额充值页-----start---------
    public static void recharge_KB_show() {
        // The show, back and recharge-record events carry no payload. click-recharge forwards the
        // num string unchanged, and pay and cancel forward whatever param string the caller built.
        commonInput(new AnalysisEventItem("recharge-KB", "show", "", "", "" ));
    }
    public static void recharge_KB_back() {
        commonInput(new AnalysisEventItem("recharge-KB", "back", "", "", "" ));
    }
    public static void recharge_KB_click_recharge(String num) {
        commonInput(new AnalysisEventItem("recharge-KB", "click-recharge", num, "", "" ));
    }
    public static void recharge_KB_pay(String param) {
        commonInput(new AnalysisEventItem("recharge-KB", "pay", param, "", "" ));
    }
    public static void recharge_KB_recharge_record() {
        commonInput(new AnalysisEventItem("recharge-KB", "recharge-record", "", "", "" ));
    }
    public static void recharge_KB_cancel(String param) {
        commonInput(new AnalysisEventItem("recharge-KB", "cancel", param, "", "" ));
    }
    //-----------余额充值页-----end---------
    //-----------送礼物页-----------start-----------------
    public static void gift_detail_show(String param) {
        // The recorded keys differ from the method names: the show event is gift_show and the edit
        // event is gift_messge_edit. Consumers must match these exact strings.
        commonInput(new AnalysisEventItem("gift_detail", "gift_show", param, "", "" ));
    }
    public static void gift_detail_msg_edit(String param) {
        commonInput(new AnalysisEventItem("gift_detail", "gift_messge_edit", param, "", "" ));
    }
    //-----------送礼物页-----------end-------------------
    //-----------送礼物购买页-----start-----------------
    public static void send_gift_pre_buy_show(String param) {
        // The recorded event keys are gift_show and gift_ready under the send_gift_pre_buy group,
        // with param passed through as the payload.
        commonInput(new AnalysisEventItem("send_gift_pre_buy", "gift_show", param, "", "" ));
    }
    public static void send_gift_pre_buy_gift_ready(String param) {
        commonInput(new AnalysisEventItem("send_gift_pre_buy", "gift_ready", param, "", "" ));
    }
    //-----------送礼物购买页-----end-----------
    //-----------送礼物成功页-----start---------
    public static void gift_buy_success_show(String param) {
        // Recorded as buy_success_show, back and click_show_gift under the gift_buy_success group;
        // param is forwarded unchanged.
        commonInput(new AnalysisEventItem("gift_buy_success", "buy_success_show", param, "", "" ));
    }
    public static void gift_buy_success_back() {
        commonInput(new AnalysisEventItem("gift_buy_success", "back", "", "", "" ));
    }
    public static void gift_buy_success_click_showgift(String param) {
        commonInput(new AnalysisEventItem("gift_buy_success", "click_show_gift", param, "", "" ));
    }
    //-----------送礼物成功页-----end-------------
    //-----------我的礼物卡-----start-------------
    public static void my_gift_card_show() {
        // Card list events carry no payload except the detail event, which forwards the card id
        // under gift_card_detail.
        commonInput(new AnalysisEventItem("my_gift_card", "show", "", "", "" ));
    }
    public static void my_gift_card_back() {
        commonInput(new AnalysisEventItem("my_gift_card", "back", "", "", "" ));
    }
    public static void my_gift_card_card_store() {
        commonInput(new AnalysisEventItem("my_gift_card", "card_store", "", "", "" ));
    }
    public static void my_gift_card_detail(String cardid) {
        commonInput(new AnalysisEventItem("my_gift_card", "gift_card_detail", cardid, "", "" ));
    }
    //-----------我的礼物卡-----end-------------
    //-----------卡包列表-----start-------------
    public static void card_store_show() {
        // The show event is recorded with the key card_show, not show. back carries nothing and
        // the two handlers below forward a single value.
        commonInput(new AnalysisEventItem("card_store", "card_show", "", "", "" ));
    }
    public static void card_store_back() {
        commonInput(new AnalysisEventItem("card_store", "back", "", "", "" ));
    }
    //更多卡片
    public static void card_store_more_card(String ft) {
        commonInput(new AnalysisEventItem("card_store", "more_card", ft, "", "" ));
    }
    //卡片点击
    public static void card_store_card_click(String encard_id) {
        commonInput(new AnalysisEventItem("card_store", "card_click", encard_id, "", "" ));
    }
    //-----------卡包列表-----end---------------
    public static void certificate_detail_audio_click(String audioid) {
        try {
            // commonInput declares no checked exception, so this try can only catch runtime
            // failures while building or buffering the item.
            commonInput(new AnalysisEventItem("certificate_detail", "audio-click", audioid, "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //分享触发
    public static void certificate_detail_share_trigger(String contentid, String shareid) {
        try {
            // Unlike the course handlers, the keys here are contentid and contenttype without
            // underscores, and shareid is stored under type. A null shareid drops the type key,
            // following org.json's null handling.
            JSONObject jsonObjectItem1 = new JSONObject();
            jsonObjectItem1.put("contentid", contentid);
            jsonObjectItem1.put("contenttype", "fmxly");
            jsonObjectItem1.put("type", shareid);
            commonInput(new AnalysisEventItem("certificate_detail", "share_trigger", jsonObjectItem1.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void certificate_detail_show(String ft) {
        try {
            commonInput(new AnalysisEventItem("certificate_detail", "show", ft, "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //-------------选择收货地址----start-----------
    public static void address_list_show(int productId, int contentId) {
        // The JSONObject is created before the try, so only the put calls and queuing are guarded.
        // Int ids become JSON numbers, for example
        // {"product_id":3,"content_id":9,"content_type":"fmxly"}.
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", productId);
            json.put("content_id", contentId);
            json.put("content_type", "fmxly");
            commonInput(new AnalysisEventItem("address_list", "show", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void address_list_change(int productId, int contentId, int addressId) {
        // Adds address_id to the show payload. The change, edit, delete and set_default handlers
        // build exactly this payload and differ only in their event key.
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", productId);
            json.put("content_id", contentId);
            json.put("address_id", addressId);
            json.put("content_type", "fmxly");
            commonInput(new AnalysisEventItem("address_list", "change_address", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void address_list_edit(int productId, int contentId, int addressId) {
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", productId);
            json.put("content_id", contentId);
            json.put("address_id", addressId);
            json.put("content_type", "fmxly");
            commonInput(new AnalysisEventItem("address_list", "edit_address", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void address_list_delete(int productId, int contentId, int addressId) {
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", productId);
            json.put("content_id", contentId);
            json.put("address_id", addressId);
            json.put("content_type", "fmxly");
            commonInput(new AnalysisEventItem("address_list", "delete_address", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void address_list_default(int productId, int contentId, int addressId) {
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", productId);
            json.put("content_id", contentId);
            json.put("address_id", addressId);
            json.put("content_type", "fmxly");
            commonInput(new AnalysisEventItem("address_list", "set_default", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void address_list_add(int productId, int contentId) {
        // Carries no address_id, like address_list_show, and records under add_address.
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", productId);
            json.put("content_id", contentId);
            json.put("content_type", "fmxly");
            commonInput(new AnalysisEventItem("address_list", "add_address", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------------选择收货地址-----end-----------
    //-------------添加收货地址----start-----------
    public static void add_address_show(int productId, int contentId) {
        // Same three-key payload as address_list_show, under the add_address group with the show
        // event.
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", productId);
            json.put("content_id", contentId);
            json.put("content_type", "fmxly");
            commonInput(new AnalysisEventItem("add_address", "show", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------------添加收货地址----end-----------
    //-------------物流地址----start-----------
    public static void logistics_detail_show(int productId, int contentId) {
        // Logistics events reuse the product_id, content_id and content_type payload. show and
        // phone_click differ only in their event key.
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", productId);
            json.put("content_id", contentId);
            json.put("content_type", "fmxly");
            commonInput(new AnalysisEventItem("logistics_detail", "show", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void logistics_detail_phone_click(int productId, int contentId) {
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", productId);
            json.put("content_id", contentId);
            json.put("content_type", "fmxly");
            commonInput(new AnalysisEventItem("logistics_detail", "phone_click", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //-------------物流地址----end-----------
    //-------------确认地址----start-----------
    public static void ensure_address_show(int productId, int contentId) {
        // The confirm-address events use the same three keys under the ensure_address group: show,
        // address_click and ensure.
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", productId);
            json.put("content_id", contentId);
            json.put("content_type", "fmxly");
            commonInput(new AnalysisEventItem("ensure_address", "show", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void ensure_address_click(int productId, int contentId) {
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", productId);
            json.put("content_id", contentId);
            json.put("content_type", "fmxly");
            commonInput(new AnalysisEventItem("ensure_address", "address_click", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void ensure_address_ensure(int productId, int contentId) {
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", productId);
            json.put("content_id", contentId);
            json.put("content_type", "fmxly");
            commonInput(new AnalysisEventItem("ensure_address", "ensure", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //-------------确认地址-------end-----------
    public static void discuss_common_event(String eventName, String productId, String ft) {
        // Group key talk_detail. The caller's eventName becomes the event key and ft is stored
        // under content_id.
        try {
            JSONObject jsonObjectItem1 = new JSONObject();
            jsonObjectItem1.put("product_id", productId);
            jsonObjectItem1.put("content_type", "fmxly");
            jsonObjectItem1.put("content_id", ft);
            commonInput(new AnalysisEventItem("talk_detail", eventName, jsonObjectItem1.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void discuss_delete_comment(String productId, String commentid, String ft, String replyId) {
        // reply_id is added as given. With org.json a null replyId simply leaves the key out, so
        // the payload then holds the other four keys.
        try {
            JSONObject jsonObjectItem1 = new JSONObject();
            jsonObjectItem1.put("product_id", productId);
            jsonObjectItem1.put("comment_id", commentid);
            jsonObjectItem1.put("content_type", "fmxly");
            jsonObjectItem1.put("content_id", ft);
            jsonObjectItem1.put("reply_id", replyId);
            commonInput(new AnalysisEventItem("talk_detail", "delete_comment", jsonObjectItem1.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void course_delete_comment(String productId, String storyId, String commentid, String ft, String replyId) {
        // Records under mcorse_detail, next to course_detail_common_storyid_event, which uses the
        // same product_id, story_id, content_type and content_id keys.
        try {
            JSONObject jsonObjectItem1 = new JSONObject();
            jsonObjectItem1.put("product_id", productId);
            jsonObjectItem1.put("story_id", storyId);
            jsonObjectItem1.put("comment_id ", commentid);
            jsonObjectItem1.put("content_type", "fmxly");
            jsonObjectItem1.put("content_id", ft);
            jsonObjectItem1.put("reply_id", replyId);
            commonInput(new AnalysisEventItem("mcorse_detail", "delete_comment", jsonObjectItem1.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void course_detail_common_storyid_event(String eventName, String productId, String storyId, String ft) {
        try {
            JSONObject jsonObjectItem1 = new JSONObject();
            jsonObjectItem1.put("product_id", productId);
            jsonObjectItem1.put("story_id", storyId);
            jsonObjectItem1.put("content_type", "fmxly");
            jsonObjectItem1.put("content_id", ft);
            commonInput(new AnalysisEventItem("mcorse_detail", eventName, jsonObjectItem1.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void homeCommendShow(List<StoryCustomShowItem> commendItems){
        // Whatever getCainixihuanJson returns becomes the payload. For a null or empty list that
        // is "", and the item is still queued.
        commonInput(new AnalysisEventItem("home", "commend_show", getCainixihuanJson(commendItems), "", "" ));
    }

    // “猜你喜欢”列表的埋点 json，布局信息取第一条
    private static String getCainixihuanJson(List<StoryCustomShowItem> items) {
        // A null or empty list returns "" from the else branch. The trailing "{}" is reached only
        // when something inside the try throws.
        if (items != null && items.size() != 0) {
            int length = items.size();
            StoryCustomShowItem firstItem = null;

            try {
                JSONArray array = new JSONArray();
                // Entries that are null or lack a listenItem are skipped, so the array can be
                // shorter than the list. For example, three items whose middle one lacks
                // listenItem yield two entries.
                for(int i = 0; i < length; ++i) {
                    StoryCustomShowItem item = items.get(i);
                    if (item != null && item.listenItem != null) {
                        // firstItem is set only at index 0. If that item is null or has no
                        // listenItem, it stays null, the summary lookups below throw, and the
                        // catch makes the method return "{}".
                        if (i == 0) {
                            firstItem = item;
                        }

                        com.alibaba.fastjson.JSONObject itemJsonObj = new com.alibaba.fastjson.JSONObject();
                        itemJsonObj.put("contentid_id", item.listenItem.contentid);
                        // contenttype is normalized: the value ablum becomes album, and any other
                        // value, including null, becomes story.
                        itemJsonObj.put("contenttype", "ablum".equals(item.listenItem.contenttype)?"album":"story");
                        itemJsonObj.put("subscript", item.listenItem.index);
                        itemJsonObj.put("algs", item.algs);
                        itemJsonObj.put("alg_group", item.alggroup);
                        itemJsonObj.put("iid", item.iid);
                        array.add(itemJsonObj);
                    }
                }

                // content_list holds the array as JSON text, so the summary stores it as a quoted
                // string value, not as a nested JSON array.
                String content_list = array.toJSONString();
                com.alibaba.fastjson.JSONObject breviaryJsonObj = new com.alibaba.fastjson.JSONObject();
                breviaryJsonObj.put("layoutNumber",firstItem.layoutIndex);
                breviaryJsonObj.put("layout",firstItem.layout);
                breviaryJsonObj.put("layout_name","猜你喜欢");
                breviaryJsonObj.put("layoutid",firstItem.layoutid);
                breviaryJsonObj.put("shownumber", firstItem.shownumber);
                breviaryJsonObj.put("title","猜你喜欢");
                breviaryJsonObj.put("content_list",content_list);
                String r = breviaryJsonObj.toJSONString();
                LogUtil.e("彩泥喜欢@" + r);
                return r;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            return "";
        }

        return "{}";
    }

    public static void exitProjection(String productId, String storyId) {
        JsonObject jsonObject = new JsonObject();
        // Gson's addProperty stores the id strings as JSON strings, for example
        // {"product_id":"5","story_id":"8"}. projection below builds the same payload under a
        // different event key.
        jsonObject.addProperty("product_id", productId);
        jsonObject.addProperty("story_id", storyId);
        commonInput(new AnalysisEventItem("mcorse_detai", "exist_projection", jsonObject.toString(), "", "" ));
    }
    public static void projection(String productId, String storyId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("product_id", productId);
        jsonObject.addProperty("story_id", storyId);
        commonInput(new AnalysisEventItem("mcorse_detai", "projection", jsonObject.toString(), "", "" ));
    }

    public static void projection_assistant() {
        commonInput(new AnalysisEventItem("mcorse_detai", "projection_assistant", "", "", "" ));
    }
    public static void publishMsgShow(CourseCommentItemData itemData) {
        try {
            // storyId stays 0 unless both itemData and its storyInfo are present. A missing item
            // therefore records story_id 0 instead of skipping the event.
            int storyId = 0;
            if (itemData!= null && itemData.storyInfo!=null) {
                storyId = itemData.storyInfo.getStoryid();
            }
            JsonObject object = new JsonObject();
            object.addProperty("story_id", storyId);
            // type is fixed to mcores for this show event. The edit handler below takes its type
            // from the caller.
            object.addProperty("type", "mcores");
            commonInput(new AnalysisEventItem("publish_msg", "show", object.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void  publishMsgEditpunch(CourseCommentItemData itemData, String type) {
        try {
            int storyId = 0;
            if (itemData!= null && itemData.storyInfo!=null) {
                storyId = itemData.storyInfo.getStoryid();
            }
            // This one builds the payload with org.json instead of Gson, so a null type leaves the
            // type key out rather than storing a null.
            JSONObject object = new JSONObject();
            object.put("story_id", storyId);
            object.put("type", type);
            commonInput(new AnalysisEventItem("publish_msg", "edit_punch", object.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void publishMsgCancel(CourseCommentItemData itemData) {
        try {
            // Same storyId fallback to 0 as publishMsgShow. The payload carries only story_id
            // under the cancel event.
            int storyId = 0;
            if (itemData!= null && itemData.storyInfo!=null) {
                storyId = itemData.storyInfo.getStoryid();
            }
            JsonObject object = new JsonObject();
            object.addProperty("story_id", storyId);
            commonInput(new AnalysisEventItem("publish_msg", "cancel", object.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void publishMsg(CourseCommentItemData itemData) {
        try {
            // Publish payload: story_id only, 0 when the item or its storyInfo is absent.
            int storyId = 0;
            if (itemData!= null && itemData.storyInfo!=null) {
                storyId = itemData.storyInfo.getStoryid();
            }
            JsonObject object = new JsonObject();
            object.addProperty("story_id", storyId);
            commonInput(new AnalysisEventItem("publish_msg", "publish", object.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void publish_message_cancel(String productId, long storyid) {
        try {
            // The long story id is turned into a string, for example 42 becomes "42". content_id
            // is therefore a JSON string here, while the publishMsg handlers store story_id as a
            // number.
            JSONObject jsonObjectItem2 = new JSONObject();
            jsonObjectItem2.put("product_id", productId);
            jsonObjectItem2.put("content_id", String.valueOf(storyid));
            jsonObjectItem2.put("content_type", "fmxly");
            commonInput(new AnalysisEventItem("publish_msg", "cancel", jsonObjectItem2.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void publish_message_publish(String productId, long storyid) {
        try {
            // Same payload as publish_message_cancel under the publish event.
            JSONObject jsonObjectItem2 = new JSONObject();
            jsonObjectItem2.put("product_id", productId);
            jsonObjectItem2.put("content_id", String.valueOf(storyid));
            jsonObjectItem2.put("content_type", "fmxly");
            commonInput(new AnalysisEventItem("publish_msg", "publish", jsonObjectItem2.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void publish_message_show(String productId, long storyid) {
        try {
            // Same payload again, under the show event.
            JSONObject jsonObjectItem2 = new JSONObject();
            jsonObjectItem2.put("product_id", productId);
            jsonObjectItem2.put("content_id",  String.valueOf(storyid));
            jsonObjectItem2.put("content_type", "fmxly");
            commonInput(new AnalysisEventItem("publish_msg", "show", jsonObjectItem2.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void publish_message_edit_punch(String productId, long storyid, String type) {
        try {
            // Adds the caller's type to the publish_message payload under the edit_punch event; a
            // null type leaves the key out.
            JSONObject jsonObjectItem2 = new JSONObject();
            jsonObjectItem2.put("product_id", productId);
            jsonObjectItem2.put("content_id",  String.valueOf(storyid));
            jsonObjectItem2.put("content_type", "fmxly");
            jsonObjectItem2.put("type", type);
            commonInput(new AnalysisEventItem("publish_msg", "edit_punch", jsonObjectItem2.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void homework_common_event(String event, String productId, String storyid, String ft) {
        try {
            // story_id is included only for a non-empty storyid. Without one the payload holds
            // product_id, content_type and content_id, recorded under my_work with the caller's
            // event key.
            JSONObject jsonObjectItem = new JSONObject();
            jsonObjectItem.put("product_id", productId);
            if(!TextUtils.isEmpty(storyid))
                jsonObjectItem.put("story_id", storyid);
            jsonObjectItem.put("content_type", "fmxly");
            jsonObjectItem.put("content_id", ft);
            commonInput(new AnalysisEventItem("my_work", event, jsonObjectItem.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void homework_delete_comment(String productId, String storyid, String commentid, String ft, String replyId) {
        try {
            // Same key set as course_delete_comment, recorded under the my_work group.
            JSONObject jsonObjectItem1 = new JSONObject();
            jsonObjectItem1.put("product_id", productId);
            jsonObjectItem1.put("story_id", storyid);
            jsonObjectItem1.put("comment_id ", commentid);
            jsonObjectItem1.put("content_type", "fmxly");
            jsonObjectItem1.put("content_id", ft);
            jsonObjectItem1.put("reply_id", replyId);
            commonInput(new AnalysisEventItem("my_work", "delete_comment", jsonObjectItem1.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void video_common_event(String page,String event, String productId, String type, boolean isFullScreen, String storyid, String ft) {
        try {
            // Unlike the other course helpers, the group key is the caller's page. is_full_screen
            // is Y for true and N for false, and type passes through.
            JSONObject jsonObjectItem1 = new JSONObject();
            jsonObjectItem1.put("product_id", productId);
            jsonObjectItem1.put("story_id", storyid);
            jsonObjectItem1.put("type", type);
            jsonObjectItem1.put("is_full_screen", isFullScreen?"Y":"N");
            jsonObjectItem1.put("content_type", "fmxly");
            jsonObjectItem1.put("content_id", ft);
            commonInput(new AnalysisEventItem(page, event, jsonObjectItem1.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void clockin_history_common_event(String event, String productId, String ft) {
        try {
            // Records under punch_cardlist with the caller's event key and the usual product,
            // content type and content id keys.
            JSONObject jsonObjectItem1 = new JSONObject();
            jsonObjectItem1.put("product_id", productId);
            jsonObjectItem1.put("content_type", "fmxly");
            jsonObjectItem1.put("content_id", ft);
            commonInput(new AnalysisEventItem("punch_cardlist", event, jsonObjectItem1.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void clockin_history_delete_comment(String productId, String story_id, String commentid, String ft, String replyId) {
        try {
            // Delete payload for the punch_cardlist group, with the same keys as the other delete
            // handlers.
            JSONObject jsonObjectItem1 = new JSONObject();
            jsonObjectItem1.put("product_id", productId);
            jsonObjectItem1.put("story_id", story_id);
            jsonObjectItem1.put("comment_id ", commentid);
            jsonObjectItem1.put("content_type", "fmxly");
            jsonObjectItem1.put("content_id", ft);
            jsonObjectItem1.put("reply_id", replyId);
            commonInput(new AnalysisEventItem("punch_cardlist", "delete_comment", jsonObjectItem1.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void clockin_history_show(String productId, String ft, boolean issend) {
        try {
            // Unlike its siblings this payload has no content_type. is_punched maps issend to Y or
            // N.
            JSONObject jsonObjectItem1 = new JSONObject();
            jsonObjectItem1.put("product_id", productId);
            jsonObjectItem1.put("content_id", ft);
            jsonObjectItem1.put("is_punched", issend?"Y":"N");
            commonInput(new AnalysisEventItem("punch_cardlist", "show", jsonObjectItem1.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void clockin_push_common_event(String event, String productId, String ft) {
        try {
            // Records under punch_detail with the caller's event key, mirroring
            // clockin_history_common_event.
            JSONObject jsonObjectDetail = new JSONObject();
            jsonObjectDetail.put("product_id", productId);
            jsonObjectDetail.put("content_type", "fmxly");
            jsonObjectDetail.put("content_id", ft);
            commonInput(new AnalysisEventItem("punch_detail", event, jsonObjectDetail.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void clockin_push_delete_comment(String productId, String story_id, String commentid, String ft, String replyId) {
        try {
            // Delete payload for the punch_detail group.
            JSONObject jsonObjectDetail = new JSONObject();
            jsonObjectDetail.put("product_id", productId);
            jsonObjectDetail.put("story_id", story_id);
            jsonObjectDetail.put("comment_id ", commentid);
            jsonObjectDetail.put("content_type", "fmxly");
            jsonObjectDetail.put("content_id", ft);
            jsonObjectDetail.put("reply_id", replyId);
            commonInput(new AnalysisEventItem("punch_detail", "delete_comment", jsonObjectDetail.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void clockin_push_show(String productId, String ft, boolean issend) {
        try {
            // Show payload for punch_detail: product_id, content_id and is_punched as Y or N, with
            // no content_type.
            JSONObject jsonObjectDetail = new JSONObject();
            jsonObjectDetail.put("product_id", productId);
            jsonObjectDetail.put("content_id", ft);
            jsonObjectDetail.put("is_punched", issend?"Y":"N");
            commonInput(new AnalysisEventItem("punch_detail", "show", jsonObjectDetail.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void punch_clock_guide_data(String productId, long storyid, int position, String publish_punch) {
        try {
            JSONObject jsonObjectSize = new JSONObject();
            // productId is a String, so String.valueOf picks the Object overload and yields the
            // text null for a null argument. The key is therefore always present, spelled
            // productId rather than product_id.
            jsonObjectSize.put("productId", String.valueOf(productId));
            jsonObjectSize.put("content_id", String.valueOf(storyid));
            jsonObjectSize.put("content_type", "fmxly");
            // Calling equals on a null publish_punch throws, the catch absorbs it, and no event is
            // queued. Only the edit_punch action gets a type key.
            if (publish_punch.equals("edit_punch")) {
                // position 0 maps to text, 1 to pic, 2 to audio, 3 to video and 4 to text again.
                // Any other position leaves type out; for example position 7 yields no type key.
                switch (position) {
                    case 0:
                        jsonObjectSize.put("type", "text");
                        break;
                    case 1:
                        jsonObjectSize.put("type", "pic");
                        break;
                    case 2:
                        jsonObjectSize.put("type", "audio");
                        break;
                    case 3:
                        jsonObjectSize.put("type", "video");
                        break;
                    case 4:
                        jsonObjectSize.put("type", "text");
                        break;
                }
            }
            // publish_punch itself becomes the event key, so the punch_guide group receives
            // whatever action name the caller passes.
            commonInput(new AnalysisEventItem("punch_guide", publish_punch, jsonObjectSize.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //-----start-----故事单评论------------start------------
    public static void story_comment_back(String ft) {
        // Single-story comment events forward ft unchanged as the payload under story-comment;
        // only the event key varies.
        commonInput(new AnalysisEventItem("story-comment", "back", ft, "", "" ));
    }
    public static void story_comment_msg_win_click(String ft) {
        commonInput(new AnalysisEventItem("story-comment", "msg_win_click", ft, "", "" ));
    }
    public static void story_comment_listen_voice(String ft) {
        commonInput(new AnalysisEventItem("story-comment", "listen-voice", ft, "", "" ));
    }
    public static void story_comment_write_comment(String ft) {
        commonInput(new AnalysisEventItem("story-comment", "write-comment", ft, "", "" ));
    }
    public static void story_comment_delete_comment(String ft) {
        commonInput(new AnalysisEventItem("story-comment", "delete-comment", ft, "", "" ));
    }
    public static void story_comment_click_praise_story(String ft) {
        commonInput(new AnalysisEventItem("story-comment", "click-praise-story", ft, "", "" ));
    }
    public static void story_comment_click_praise_comment(String ft) {//点赞评论
        commonInput(new AnalysisEventItem("story-comment", "click-praise-comment", ft, "", "" ));
    }
    public static void story_comment_comment_text_icon(String ft) {//文字摁钮
        commonInput(new AnalysisEventItem("story-comment", "comment-text-icon", ft, "", "" ));
    }
    public static void story_comment_comment_sound_icon(String ft) {//语音摁钮
        commonInput(new AnalysisEventItem("story-comment", "comment-sound-icon", ft, "", "" ));
    }
    public static void story_comment_comment_send_button(String ft) {//评论发送摁钮
        commonInput(new AnalysisEventItem("story-comment", "comment-send-button", ft, "", "" ));
    }
    public static void story_comment_comment_ready(String ft) {//麦克风就绪
        commonInput(new AnalysisEventItem("story-comment", "comment_ready", ft, "", "" ));
    }
    //-----------故事单评论------------end-----------

    //-----start-----传音事件---------start--
    public static void shenglvqimeng_show_more(String ft) {
        // These handlers forward ft under the shenglvqimeng group. The -more variants below use a
        // separate group key, and their show and back events carry nothing.
        commonInput(new AnalysisEventItem("shenglvqimeng", "show_more", ft, "", "" ));
    }
    public static void shenglvqimeng_join_right_now(String ft) {
        commonInput(new AnalysisEventItem("shenglvqimeng", "join_right_now", ft, "", "" ));
    }
    public static void shenglvqimeng_invitation_friend(String ft) {
        commonInput(new AnalysisEventItem("shenglvqimeng", "invitation_friend", ft, "", "" ));
    }
    public static void shenglvqimeng_nickname_click(String ft) {
        commonInput(new AnalysisEventItem("shenglvqimeng", "nickname_click", ft, "", "" ));
    }
    public static void shenglvqimeng_more_show() {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "show", "", "", "" ));
    }
    public static void shenglvqimeng_more_audio_click(String ft) {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "audio-click", ft, "", "" ));
    }
    public static void shenglvqimeng_more_like(String ft) {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "like", ft, "", "" ));
    }
    public static void shenglvqimeng_more_nolike(String ft) {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "nolike", ft, "", "" ));
    }
    public static void shenglvqimeng_more_production_click(String ft) {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "production-click", ft, "", "" ));
    }
    public static void shenglvqimeng_more_record_audio(String ft) {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "record-audio", ft, "", "" ));
    }
    public static void shenglvqimeng_more_back() {
        commonInput(new AnalysisEventItem("shenglvqimeng-more", "back", "", "", "" ));
    }

    //--------------分享事件start-----------
    public static void share_shareChannel(String fm, String shareto) {
        JsonObject jsonObject = new JsonObject();
        // fm names the group, so share events land under whatever page the caller reports. Only
        // share_to is wrapped in JSON, for example {"share_to":"x"}.
        jsonObject.addProperty("share_to", shareto);
        commonInput(new AnalysisEventItem(fm, "share-channel", jsonObject.toString(), "", "" ));
    }
    public static void share_shareTrigger(String from, String objectCode) {
        // The two-argument trigger, success and cancel forms leave the fourth argument empty. The
        // three-argument overloads below fill it with remark.
        commonInput(new AnalysisEventItem(from, "share-trigger", objectCode, "", "" )); //分享触发
    }
    public static void share_shareSuccess(String from, String objectCode) {
        commonInput(new AnalysisEventItem(from, "share-success", objectCode, "", "" )); //分享成功
    }
    public static void share_shareCancel(String from, String objectCode) {
        commonInput(new AnalysisEventItem(from, "share-cancel", objectCode, "", "" )); //分享取消
    }
    public static void share_shareSuccess(String from, String objectCode, String remark) {
        commonInput(new AnalysisEventItem(from, "share-success", objectCode,remark, "" )); //分享成功
    }
    public static void share_shareCancel(String from, String objectCode,String remark) {
        commonInput(new AnalysisEventItem(from, "share-cancel", objectCode,remark, "" )); //分享取消
    }

    //----分享事件-----------end-----------
    //--------------播放器事件Start-----------
    public static void player_listColse() {
        // Player list events with no payload; the list actions that carry a remark appear further
        // down under the same player-list group.
        commonInput(new AnalysisEventItem("player-list", "close", "", "", "" ));
    }
    public static void player_listChange() {
        commonInput(new AnalysisEventItem("player-list", "change", "", "", "" ));
    }
    public static void player_listShow() {
        commonInput(new AnalysisEventItem("player-list", "show", "", "", "" ));
    }
    public static void push_show(String objectCode) {
        // Push events forward the object code unchanged; show and click differ only in the event
        // key.
        commonInput(new AnalysisEventItem("push", "show", objectCode, "", "" ));
    }
    public static void push_click(String objectCode) {
        commonInput(new AnalysisEventItem("push", "click", objectCode, "", "" ));
    }
    //-----------缓存到数据库-----start-----
    public static List<AnalysisEventItem> tempEvents = Collections.synchronizedList(new ArrayList<AnalysisEventItem>());
    /**
     * Flush threshold for commonInput. A batch is cut when the buffer grows past this size, so the
     * sixth buffered item triggers the write, not the fifth.
     */
    public static final int tempSize = 5;
    /**
     * Buffers the item in memory and writes nothing until the buffer holds more than tempSize
     * items. With tempSize 5, the sixth add starts the first background write. The flush takes
     * the buffered items out of the shared list and passes them to the helper. After a failed
     * write they are put back at the front of the buffer, and the next add starts another attempt.
     */
    public static void commonInput(AnalysisEventItem item) {
        // helper is refreshed on every call, so the background task below and a later
        // syncDatebaseWhenExit use the instance current at that time.
        helper = KSStoryDatabaseHelper.getInstance();
        final List<AnalysisEventItem> batch;
        // Holding the list's own lock makes add, size check, copy and clear a single step. Two
        // threads cannot both copy the same items, and none can slip in between copy and clear.
        // Collections.synchronizedList locks on the list object itself, so this block also
        // excludes the list's individual calls.
        synchronized (tempEvents) {
            tempEvents.add(item);
            if(tempEvents.size() > tempSize) {
                // The copy is taken before the clear, so the batch handed to the background task
                // is a list no other code holds.
                batch = new ArrayList<>(tempEvents);
                tempEvents.clear();
            } else {
                batch = null;
            }
        }
        if(batch != null) {
            // The AsyncTask is created and started from the calling thread. On the default
            // executor tasks run one after another, so batches reach the helper in the order they
            // were cut.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // The write runs on an AsyncTask worker thread on its own copy of the items,
                    // so callers on other threads may keep adding to tempEvents meanwhile.
                    boolean bSuccess = helper.recordEventItems(batch);
                    if (!bSuccess) {
                        // On failure nothing is dropped: the items go back to the front of the
                        // buffer and are offered again on the next flush together with any new
                        // ones.
                        tempEvents.addAll(0, batch);
                    }
                    return null;
                }
            }.execute();
        }
    }
    public static void commonInputNoCache(AnalysisEventItem item) {
        // Bypasses the buffer: each item gets its own background task and a single recordEventItem
        // call, so it is stored without waiting for more events. Unlike commonInput there is no
        // put-back, and the item is handed over once.
        helper = KSStoryDatabaseHelper.getInstance();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // item is captured by the anonymous class, which Java allows because the parameter
                // is never reassigned and is therefore effectively final.
                helper.recordEventItem(item);
                return null;
            }
        }.execute();
    }

    public static void syncDatebaseWhenExit () {
        // Runs on the calling thread and waits for the write, unlike commonInput. An empty buffer
        // makes this a no-op. The buffer is cleared only when the helper reports success, so a
        // failed write leaves every item in place for a later flush.
        if(tempEvents.size() > 0) {
            boolean bSuccess = helper.recordEventItems(tempEvents);
            if (bSuccess) {
                tempEvents.clear();
            }
        }
    }

    public static void parentingDetailShow(long productId, boolean isBuyed) {
        // productId is a long, so Gson stores it as a JSON number. is_buyed is Y or N.
        JsonObject object = new JsonObject();
        object.addProperty("product_id", productId);
        object.addProperty("is_buyed", isBuyed?"Y":"N");
        commonInput(new AnalysisEventItem("parenting_detail", "show", object.toString(), "", "" ));
    }
    public static void parentingDetailPicClick(String resName) {
        // resName is stored as a string under product_id, the only key in this payload.
        JsonObject object = new JsonObject();
        object.addProperty("product_id", resName);
        commonInput(new AnalysisEventItem("parenting_detail", "pic_click", object.toString(), "", "" ));
    }
    public static void parentingDetailClickClasses(long storyId, long productId, boolean isBuyed, String type, boolean isFullScreen) {
        // Booleans become Y or N strings. For example, isBuyed true and isFullScreen false give
        // is_buyed Y and is_full_screen N, while the ids stay numeric.
        JsonObject object = new JsonObject();
        object.addProperty("product_id", productId);
        object.addProperty("story_id", storyId);
        object.addProperty("is_buyed", isBuyed?"Y":"N");
        object.addProperty("type", type);
        object.addProperty("is_full_screen", isFullScreen?"Y":"N");
        commonInput(new AnalysisEventItem("parenting_detail", "click-classes", object.toString(), "", "" ));
    }
    public static void parentingDetailDownload(long productId, long storyId) {
        // Download and projection below share this two-id payload and differ only in the event
        // key.
        JsonObject object = new JsonObject();
        object.addProperty("product_id", productId);
        object.addProperty("story_id", storyId);
        commonInput(new AnalysisEventItem("parenting_detail", "download", object.toString(), "", "" ));
    }
    public static void parentingDetailProjection(long productId, long storyId) {
        JsonObject object = new JsonObject();
        object.addProperty("product_id", productId);
        object.addProperty("story_id", storyId);
        commonInput(new AnalysisEventItem("parenting_detail", "projection", object.toString(), "", "" ));
    }
    public static void parentingDetailFullScreen(long productId, long storyId, boolean type, boolean isFullScreen) {
        // The boolean type maps to play when true and pause when false. is_full_screen follows the
        // usual Y/N mapping.
        JsonObject object = new JsonObject();
        object.addProperty("product_id", productId);
        object.addProperty("story_id", storyId);
        object.addProperty("type", type?"play":"pause");
        object.addProperty("is_full_screen", isFullScreen?"Y":"N");
        commonInput(new AnalysisEventItem("parenting_detail", "full_screen", object.toString(), "", "" ));
    }
    public static void parentingDetailWorkCheck(String ft) {
        commonInput(new AnalysisEventItem("parenting_detail", "work_check", ft, "", "" ));
    }
    public static void parentingDetailClickStory(long productId, long storyId, long selectionId) {
        // Adds selection_id to the product and story ids; all three are stored as JSON numbers.
        JsonObject object = new JsonObject();
        object.addProperty("product_id", productId);
        object.addProperty("story_id", storyId);
        object.addProperty("selection_id", selectionId);
        commonInput(new AnalysisEventItem("parenting_detail", "click_story", object.toString(), "", "" ));
    }
    public static void parentingDetailAudioClick(long productId, long storyId) {
        // type is fixed to play for this audio-click event.
        JsonObject object = new JsonObject();
        object.addProperty("product_id", productId);
        object.addProperty("story_id", storyId);
        object.addProperty("type", "play");
        commonInput(new AnalysisEventItem("parenting_detail", "audio-click", object.toString(), "", "" ));
    }
    public static void parentingClassesProjection(long productId, long storyId) {
        // Same two-id payload as parentingDetailProjection, but under the parenting-classes group
        // instead of parenting_detail.
        JsonObject object = new JsonObject();
        object.addProperty("product_id", productId);
        object.addProperty("story_id", storyId);
        commonInput(new AnalysisEventItem("parenting-classes", "projection", object.toString(), "", "" ));
    }
    public static void generalizeAmb_show() {
        // The generalizeAmb share handlers below put shareTo in the fourth argument; the others
        // carry no payload.
        commonInput(new AnalysisEventItem("generalizeAmb", "show", "", "", "" ));
    }
    public static void generalizeAmb_back() {
        commonInput(new AnalysisEventItem("generalizeAmb", "back", "", "", "" ));
    }
    public static void generalizeAmb_my_profit() {
        commonInput(new AnalysisEventItem("generalizeAmb", "my-profit", "", "", "" ));
    }
    public static void generalizeAmb_my_achievement() {
        commonInput(new AnalysisEventItem("generalizeAmb", "my-achievement", "", "", "" ));
    }
    public static void generalizeAmb_my_activity_detail() {
        commonInput(new AnalysisEventItem("generalizeAmb", "activity-detail", "", "", "" ));
    }
    public static void generalizeAmb_share_type(String type, String shareTo) {
        commonInput(new AnalysisEventItem("generalizeAmb", "share-type", type, shareTo, "" ));
    }
    public static void generalizeAmb_share_cancel(String type, String shareTo) {
        commonInput(new AnalysisEventItem("generalizeAmb", "share-cancel", type, shareTo, "" ));
    }
    public static void generalizeAmb_share_success(String type, String shareTo) {
        commonInput(new AnalysisEventItem("generalizeAmb", "share-success", type, shareTo, "" ));
    }
    public static void vip_story_list_back() {
        // vip-story-list events: banner, buy and item forward a single value, and back and show
        // carry nothing.
        commonInput(new AnalysisEventItem("vip-story-list", "back", "", "", "" ));
    }
    public static void vip_story_list_show() {
        commonInput(new AnalysisEventItem("vip-story-list", "show", "", "", "" ));
    }
    public static void vip_story_list_banner(String id) {
        commonInput(new AnalysisEventItem("vip-story-list", "banner", id, "", "" ));
    }
    public static void vip_story_list_buy(String id) {
        commonInput(new AnalysisEventItem("vip-story-list", "buy", id, "", "" ));
    }
    public static void vip_story_list_item(String index) {
        commonInput(new AnalysisEventItem("vip-story-list", "item", index, "", "" ));
    }
    //-----start-----播放器事件---------start--

    public static void player_show() {
        // getPointJson returns "" only when no story is playing, so this check drops the event in
        // that case. advertId 0 keeps advertid out of the payload.
        String objectCode = getPointJson(0, "");
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        commonInput(new AnalysisEventItem("player", "show", objectCode, "", "" ));
    }
    public static void player_back() {
        commonInput(new AnalysisEventItem("player", "back", "", "", "" ));
    }
    public static void player_time_off(int advertId, String currentPlayStoryId) {
        // The remaining player handlers follow the same guard: build the point JSON for the
        // playing story, return early when it is empty, then buffer the item under the player
        // group with the handler's own event key.
        String objectCode = getPointJson(advertId, currentPlayStoryId);
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        commonInput(new AnalysisEventItem("player", "time-off", objectCode, "", "" ));
    }
    public static void player_record_audio(int advertId, String currentPlayStoryId) {
        String objectCode = getPointJson(advertId, currentPlayStoryId);
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        commonInput(new AnalysisEventItem("player", "record-audio", objectCode, "", "" ));
    }
    public static void player_story_text(int advertId, String currentPlayStoryId) {
        String objectCode = getPointJson(advertId, currentPlayStoryId);
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        commonInput(new AnalysisEventItem("player", "story-text", objectCode, "", "" ));
    }
    public static void player_listening_friends(int advertId, String currentPlayStoryId) {
        String objectCode = getPointJson(advertId, currentPlayStoryId);
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        commonInput(new AnalysisEventItem("player", "listening-friends", objectCode, "", "" ));
    }
    public static void player_share_type(int advertId, String currentPlayStoryId,String ft){
        String objectCode = getPointJson(advertId, currentPlayStoryId);
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        // share-type keeps the point JSON as the payload and puts ft in the fourth argument.
        commonInput(new AnalysisEventItem("player", "share-type", objectCode, ft, "" ));

    }
    public static void player_comment_text_icon(int advertId, String currentPlayStoryId){
        String objectCode = getPointJson(advertId, currentPlayStoryId);
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        commonInput(new AnalysisEventItem("player", "comment-text-icon", objectCode, "", "" ));
    }
    public static void player_collect(int advertId, String currentPlayStoryId,boolean isCollect){
        String objectCode = getPointJson(advertId, currentPlayStoryId);
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        try {
            // The fastjson text is parsed again with org.json so a type field can be added: 1 for
            // collecting, 2 otherwise. A parse failure drops the event after the stack trace is
            // printed.
            JSONObject jsonObjectItem = new JSONObject(objectCode);
            jsonObjectItem.put("type", isCollect ? 1 : 2);
            commonInput(new AnalysisEventItem("player", "collect", jsonObjectItem.toString(), "", "" ));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void player_download(int advertId, String currentPlayStoryId){
        String objectCode = getPointJson(advertId, currentPlayStoryId);
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        commonInput(new AnalysisEventItem("player", "download", objectCode, "", "" ));
    }
    public static void player_playbutton(int advertId, String currentPlayStoryId){
        String objectCode = getPointJson(advertId, currentPlayStoryId);
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        commonInput(new AnalysisEventItem("player", "play-button", objectCode, "", "" ));
    }
    public static void player_next(int advertId, String currentPlayStoryId){
        String objectCode = getPointJson(advertId, currentPlayStoryId);
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        commonInput(new AnalysisEventItem("player", "next", objectCode, "", "" ));
    }
    public static void player_previous(int advertId, String currentPlayStoryId){
        String objectCode = getPointJson(advertId, currentPlayStoryId);
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        commonInput(new AnalysisEventItem("player", "previous", objectCode, "", "" ));
    }
    public static void player_advert_click(int advertId){
        // A playing story is needed only as a gate; none of its fields go into the payload.
        StoryBean playingStory = PlayingControlHelper.getPlayingStory();
        if (playingStory == null){
            return;
        }

        String objectCode = "";
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // advertid is added only for positive ids and as a string, for example 12 becomes "12".
        // Otherwise the payload is {}.
        if (advertId > 0) {
            jsonObject.put("advertid", advertId + "");
        }
        objectCode = jsonObject.toJSONString();
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        commonInput(new AnalysisEventItem("player", "advert-click", objectCode, "", "" ));
    }
    public static void player_ad_show(int advertId, String currentPlayStoryId){
        String objectCode = getPointJson(advertId, currentPlayStoryId);
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        commonInput(new AnalysisEventItem("player", "ad_show", objectCode, "", "" ));
    }
    public static void player_model_order() {
        // Each play-mode handler sends a fixed label for the chosen mode as its payload.
        commonInput(new AnalysisEventItem("player", "model-order", "顺序播放", "", "" ));
    }
    public static void player_model_all() {
        commonInput(new AnalysisEventItem("player", "model-all", "全部播放", "", "" ));
    }
    public static void player_model_loop() {
        commonInput(new AnalysisEventItem("player", "model-loop", "单曲循环", "", "" ));
    }
    public static void player_model_loop_play_list(int advertId, String currentPlayStoryId){
        String objectCode = getPointJson(advertId, currentPlayStoryId);
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        commonInput(new AnalysisEventItem("player", "model-loop-play-list", objectCode, "", "" ));
    }

    public static String getPointJson(int advertId, String currentPlayStoryId) {
        // Returns "" when nothing is playing, and every caller treats that as a reason to skip the
        // event.
        StoryBean playingStory  = PlayingControlHelper.getPlayingStory();
        if(playingStory ==null)
            return "";
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // advertid appears only for positive ids and is stored as a string, so 0 or a negative
        // value leaves it out.
        if(advertId > 0) {
            jsonObject.put("advertid", advertId+"");
        }
        jsonObject.put("story-name", playingStory.getStoryname());
        jsonObject.put("story-id", playingStory.getStoryid());
        jsonObject.put("ablum-id", playingStory.getAblumId());
        jsonObject.put("ablum-name", playingStory.getAblumname());
        // share-type is a fixed label when the fee type equals "01". Otherwise it is
        // currentPlayStoryId when that is non-empty, and it is left out when neither applies. For
        // example, a fee type other than "01" with currentPlayStoryId "" yields no share-type key.
        if ("01".equals(playingStory.getFeetype())) {
            jsonObject.put("share-type", "请你听");
        }else if(!TextUtils.isEmpty(currentPlayStoryId)){
            jsonObject.put("share-type", currentPlayStoryId);

        }
        // The result is a non-empty JSON text whenever a story is playing, so callers' empty
        // checks pass in that case.
        return jsonObject.toString();
    }

    public static void player_play(){
        StoryBean playingStory  = PlayingControlHelper.getPlayingStory();
        if(playingStory !=null){
            // story_type reflects MusicServiceUtil.isPlaying() at the moment of the call. A
            // JSONException leaves a partly filled object, which is still sent.
            JSONObject jsonObjectItem = new JSONObject();
            try {
                jsonObjectItem.put("story-name", playingStory.getStoryname());
                jsonObjectItem.put("story-id", playingStory.getStoryid());
                jsonObjectItem.put("story_type", MusicServiceUtil.isPlaying() ? "play" : "pause");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AnalysisEventItem item = new AnalysisEventItem("player", "play", jsonObjectItem.toString(), "", "" );
            // Sent at once when the network is reachable. Otherwise it is written as a single item
            // through commonInputNoCache rather than the buffer.
            if (CommonUtils.isNetworkAvailableNoTip()){
                realtimeReport(item);
            }
            else{
                commonInputNoCache(item);
            }
        }
    }
    public static void player_sing(){
        StoryBean playingStory  = PlayingControlHelper.getPlayingStory();
        if(playingStory !=null){
            // content_type is fixed to story, and content_id is the playing story's id.
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("content_id", playingStory.getStoryid());
            jsonObject.put("content_type", "story");
            String objectCode = jsonObject.toJSONString();
            if(!TextUtils.isEmpty(objectCode)){
                commonInput(new AnalysisEventItem("player", "sing", objectCode, "", "" ));
            }
        }
    }
    public static void player_popup_show(){
        StoryBean playingStory  = PlayingControlHelper.getPlayingStory();
        if(playingStory !=null){
            // The payload holds only content_id from the playing story.
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("content_id", playingStory.getStoryid());
            String objectCode = jsonObject.toJSONString();
            if(!TextUtils.isEmpty(objectCode)){
                commonInput(new AnalysisEventItem("player", "sing", objectCode, "", "" ));
            }
        }
    }
    public static void player_popup_click_answer(){
        StoryBean playingStory  = PlayingControlHelper.getPlayingStory();
        if(playingStory !=null){
            // The story must be playing, but the payload holds only fixed popup and button labels.
            // The close handler below differs only in its button_click value.
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("popup_name", "答题");
            jsonObject.put("button_click", "answer");
            String objectCode = jsonObject.toJSONString();
            if(!TextUtils.isEmpty(objectCode)){
                commonInput(new AnalysisEventItem("player", "popup_click", objectCode, "", "" ));
            }
        }
    }
    public static void player_popup_click_close(){
        StoryBean playingStory  = PlayingControlHelper.getPlayingStory();
        if(playingStory !=null){
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("popup_name", "答题");
            jsonObject.put("button_click", "close");
            String objectCode = jsonObject.toJSONString();
            if(!TextUtils.isEmpty(objectCode)){
                commonInput(new AnalysisEventItem("player", "popup_click", objectCode, "", "" ));
            }
        }
    }
    public static void player_answer(){
        StoryBean playingStory  = PlayingControlHelper.getPlayingStory();
        if(playingStory !=null){
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("content_id", playingStory.getStoryid());
            jsonObject.put("content_type", "story");
            String objectCode = jsonObject.toJSONString();
            if(!TextUtils.isEmpty(objectCode)){
                commonInput(new AnalysisEventItem("player", "answer", objectCode, "", "" ));
            }
        }
    }
    public static void player_album_click(){
        StoryBean playingStory  = PlayingControlHelper.getPlayingStory();
        if(playingStory !=null){
            // The album id goes under ab-id here, whereas getPointJson uses ablum-id.
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("story-name", playingStory.getStoryname());
            jsonObject.put("story-id", playingStory.getStoryid());
            jsonObject.put("ab-id", playingStory.getAblumId());
            String objectCode = jsonObject.toJSONString();
            if(!TextUtils.isEmpty(objectCode)){
                commonInput(new AnalysisEventItem("player", "ablum-click", objectCode, "", "" ));
            }
        }
    }
    public static void player_layer_show(){
        StoryBean playingStory  = PlayingControlHelper.getPlayingStory();
        if(playingStory !=null){
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("layer_name", "切换内含专辑");
            jsonObject.put("content_type", "album");
            // content_id is added only when the story has an album object, and product_id only
            // when getProduct returns non-null. A story with neither records just layer_name and
            // content_type.
            if(playingStory.album != null) {
                jsonObject.put("content_id", playingStory.album.getAblumid());
            }

            if(playingStory.getProduct() != null ) {
                jsonObject.put("product_id", playingStory.getProduct().getProductid());
            }
            String objectCode = jsonObject.toJSONString();
            if(!TextUtils.isEmpty(objectCode)){
                commonInput(new AnalysisEventItem("player", "layer_show", objectCode, "", "" ));
            }
        }
    }
    public static void player_layer_click(){
        StoryBean playingStory  = PlayingControlHelper.getPlayingStory();
        if(playingStory !=null){
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("layer_name", "切换内含专辑");
            jsonObject.put("content_type", "album");
            // Same conditional keys as player_layer_show, under the layer_click event.
            if(playingStory.album != null) {
                jsonObject.put("content_id", playingStory.album.getAblumid());
            }

            if(playingStory.getProduct() != null ) {
                jsonObject.put("product_id", playingStory.getProduct().getProductid());
            }
            String objectCode = jsonObject.toJSONString();
            if(!TextUtils.isEmpty(objectCode)){
                commonInput(new AnalysisEventItem("player", "layer_click", objectCode, "", "" ));
            }
        }
    }

    public static void player_show_star(){
        try {
            // Everything sits inside the try, so any failure while reading the story or the device
            // model drops the event. deviceid holds the model string from DeviceUtils.
            StoryBean playingStory  = PlayingControlHelper.getPlayingStory();
            if(playingStory == null)
                return;
            com.alibaba.fastjson.JSONObject jsonObj = new com.alibaba.fastjson.JSONObject();
            jsonObj.put("story-name", playingStory.getStoryname());
            jsonObj.put("story-id", playingStory.getStoryid());
            jsonObj.put("platform", "android");
            jsonObj.put("deviceid", DeviceUtils.getDeviceModel());
            commonInput(new AnalysisEventItem("player", "show_star",jsonObj.toJSONString(),"",""));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void player_play_history_show() {
        commonInput(new AnalysisEventItem("player", "play_history_show", "", "", "" ));
    }
    public static void player_play_history(int advertId, String currentPlayStoryId){
        // Uses the standard point-JSON guard under the play_history event.
        String objectCode = getPointJson(advertId, currentPlayStoryId);
        if(TextUtils.isEmpty(objectCode)){
            return;
        }
        commonInput(new AnalysisEventItem("player", "play_history", objectCode, "", "" ));
    }

    public static void player_set_bedtime_poem(String remark){
        // remark is the payload under the player group. The list handlers below use the
        // player-list group.
        commonInput(new AnalysisEventItem("player", "set-bedtime", remark, "", "" ));
    }
    public static void player_list_download(String remark){
        commonInput(new AnalysisEventItem("player-list", "download", remark, "", "" ));
    }
    public static void player_list_add_album(String remark){
        commonInput(new AnalysisEventItem("player-list", "add-album", remark, "", "" ));
    }
    public static void player_list_click_story(String remark){
        commonInput(new AnalysisEventItem("player-list", "click-story", remark, "", "" ));
    }
    public static void player_list_delete(String remark){
        commonInput(new AnalysisEventItem("player-list", "delete", remark, "", "" ));
    }
    public static void player_list_loop() {
        commonInput(new AnalysisEventItem("player-list", "loop", "", "", "" ));
    }
    public static void player_list_play_all() {
        commonInput(new AnalysisEventItem("player-list", "play_all", "", "", "" ));
    }
//------end---------播放器事件-----------------end---

    //-----start-----vip故事列表------------start------------
    public static void vip_story_back(String ft) {
        // ft goes in the fourth argument. The third is empty for back and holds extra for the
        // other vip-story events.
        commonInput(new AnalysisEventItem("vip-story", "back", "", ft, "" ));
    }
    public static void vip_story_show(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "show", extra, ft, "" ));
    }
    public static void vip_story_tab_change(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "tab-change", extra, ft, "" ));
    }
    public static void vip_story_buy(int productId, String extra, String ft) {
        // Non-positive product ids are dropped. The payload pairs product_id with button_name
        // taken from extra, for example 9 and "buy" give product_id 9 and button_name buy.
        if (productId <= 0) {
            return;
        }
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("product_id", productId);
        json.put("button_name", extra);
        commonInput(new AnalysisEventItem("vip-story", "buy", json.toString(), ft, "" ));
    }
    public static void vip_story_lestion_free(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "lestion_free", extra, ft, "" ));
    }
    public static void vip_story_last_listentime(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "last-listentime", extra, ft, "" ));
    }
    public static void vip_story_ad_click(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "ad_click", extra, ft, "" ));
    }
    public static void vip_story_product_click(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "product_click", extra, ft, "" ));
    }
    public static void vip_story_popup_show(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "popup_show", extra, ft, "" ));
    }
    public static void vip_story_popup_click(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "popup_click", extra, ft, "" ));
    }
    public static void vip_story_play_click(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "play_click", extra, ft, "" ));
    }
    public static void vip_story_ranking_click(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "ranking_click", extra, ft, "" ));
    }
    public static void vip_story_click_story(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "click-story", extra, ft, "" ));
    }
    public static void vip_story_more_story(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "more_story", extra, ft, "" ));
    }
    public static void vip_story_more_comment(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "more_comment", extra, ft, "" ));
    }
    public static void vip_story_more_detail(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "more_detail", extra, ft, "" ));
    }
    public static void vip_story_audition_all(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "audition_all", extra, ft, "" ));
    }
    public static void vip_story_audition(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "audition", extra, ft, "" ));
    }
    public static void vip_story_download(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "download", extra, ft, "" ));
    }
    public static void vip_story_batch_download(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "batch_download", extra, ft, "" ));
    }
    public static void vip_story_model_click(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "model_click", extra, ft, "" ));
    }
    public static void vip_story_my_history_heard_click(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "my_history_heard_click", extra, ft, "" ));
    }
    public static void vip_story_my_history_heard_show(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "my_history_heard_show", extra, ft, "" ));
    }
    public static void vip_story_send_gift(String extra, String ft) {
        commonInput(new AnalysisEventItem("vip-story", "send_gift", extra, ft, "" ));
    }
    public static void parenting_all_comment(String event, String ft) {
        // The event argument fills the third slot and the event key is fixed to all_comment.
        commonInput(new AnalysisEventItem("parenting_detail", "all_comment", event, ft, "" ));
    }
    public static void parenting_comment(String ft) {
        commonInput(new AnalysisEventItem("parenting_detail", "comment", ft, "", "" ));
    }
    public static void realtimeReport(AnalysisEventItem item) {
        // Wraps the single item in a list, so the request body is a one-element JSON array of the
        // item's fields as serialized by fastjson.
        List<AnalysisEventItem> _items = new ArrayList<>();
        _items.add(item);
        String jsonString = JSON.toJSONString(_items);
        // The post is asynchronous. Nothing here writes the item to the local database, so this
        // path alone never buffers the event.
        HttpRequestHelper.accesslogs(jsonString, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                // The parsed response is returned from the callback; the item is not touched after
                // posting.
                PublicUseBean baseResult = PublicUseBean.parse(response);
                if (baseResult !=null && baseResult.errcode == 0) {
                }
                return baseResult;
            }
        });

    }
    public static void globalmyhome() {
        // These global markers carry no payload and are buffered. home_show, mama_home_show,
        // mine_home_show and my_kstask_show emit them next to their own events.
        commonInput(new AnalysisEventItem("global", "myhome", "", "", "" ));
    }
    public static void globalhome() {
        commonInput(new AnalysisEventItem("global", "home", "", "", "" ));
    }
    public static void globalmamahome() {
        commonInput(new AnalysisEventItem("global", "mama", "", "", "" ));
    }
    public static void globalGameTaskhome() {
        commonInput(new AnalysisEventItem("global", "task", "", "", "" ));
    }
    public static void globalplaytime(String ft, int playtime) {
        // Non-positive play times are dropped. The count travels as text in the fourth argument,
        // for example 125 becomes "125", with ft as the payload.
        if (playtime <= 0) {
            return;
        }
        LogUtil.e("==统计播放时长:" + playtime + "   " + ft);
        AnalysisEventItem item = new AnalysisEventItem("global", "play-time", ft, playtime + "","");
        // Same network choice as player_play: post immediately, or store as a single item without
        // buffering.
        if (CommonUtils.isNetworkAvailableNoTip()){
            realtimeReport(item);
        }
        else{
            commonInputNoCache(item);
        }
    }

    public static void globalVideoPlaytime(long startTime, long storyId, long process, String contentType, int isAudition) {
        // Non-positive story ids drop the event. end_time is stamped with the device clock when
        // this runs, while begin_date comes from the caller.
        if (storyId <= 0) {
            return;
        }
        try {
            // process, content_id and is_audition are passed through as numbers, and content_type
            // as given. The whole object goes under global with the video_time event.
            JsonObject object = new JsonObject();
            object.addProperty("begin_date", startTime);
            object.addProperty("process", process);
            object.addProperty("content_id", storyId);
            object.addProperty("content_type", contentType);
            object.addProperty("is_audition", isAudition);
            object.addProperty("end_time", System.currentTimeMillis());
            AnalysisEventItem item = new AnalysisEventItem("global", "video_time", object.toString(),"","");
            if (CommonUtils.isNetworkAvailableNoTip()){
                realtimeReport(item);
            }
            else{
                commonInputNoCache(item);
            }
       } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----start-----精选列表------------start------------
    public static void mama_list_ad(String extra) {
        // parenting-home events forward extra unchanged. mama_list_item records under the
        // mcores_click key.
        commonInput(new AnalysisEventItem("parenting-home", "ad", extra, "", "" ));
    }
    public static void mama_list_ad_close(String extra) {
        commonInput(new AnalysisEventItem("parenting-home", "ad-close", extra, "", "" ));
    }
    public static void mama_list_nav(String extra) {
        commonInput(new AnalysisEventItem("parenting-home", "nav", extra, "", "" ));
    }
    public static void mama_list_item(String extra) {
        commonInput(new AnalysisEventItem("parenting-home", "mcores_click", extra, "", "" ));
    }
    public static void mama_list_audition(String extra) {
        commonInput(new AnalysisEventItem("parenting-home", "audition", extra, "", "" ));
    }
    public static void mama_list_banner(String extra) {
        commonInput(new AnalysisEventItem("parenting-home", "banner", extra, "", "" ));
    }
    public static void mama_list_more(String extra) {
        commonInput(new AnalysisEventItem("parenting-home", "more", extra, "", "" ));
    }
    public static void mama_home_show(boolean record) {
        // The global marker is added only when record is true, and it is queued after the page
        // event.
        commonInput(new AnalysisEventItem("parenting-home", "show", "", "", "" ));
        if(record)
            globalmamahome();
    }

    //-----------我的故事--------------
    public static void mine_home_show(boolean record) {
        // Same optional global marker as mama_home_show, here the myhome one.
        commonInput(new AnalysisEventItem("my-home", "show", "", "", "" ));
        if(record)
            globalmyhome();
    }
    public static void my_home_messagebox() {
        // Personal-page events under my-home. Most carry no payload; generalize-amb sends a fixed
        // label and feel_region forwards extra.
        commonInput(new AnalysisEventItem("my-home", "messagebox", "", "", "" ));
    }
    public static void my_home_update_headportrait() { //修改头像
        commonInput(new AnalysisEventItem("my-home", "update-headportrait", "", "", "" ));
    }
    public static void my_home_headportrait() {
        commonInput(new AnalysisEventItem("my-home", "headportrait", "", "", "" ));
    }
    public static void my_home_givePraise() {
        commonInput(new AnalysisEventItem("my-home", "give-praise", "", "", "" ));
    }
    public static void my_home_generalizeAmb() { // 推广大使
        commonInput(new AnalysisEventItem("my-home", "generalize-amb", "推广大使", "", "" ));
    }
    public static void my_home_mybought() {
        commonInput(new AnalysisEventItem("my-home", "mybought", "", "", "" ));
    }
    public static void my_home_yx_order()    {//小苗商城的我的订单
        commonInput(new AnalysisEventItem("my-home", "yx_order", "", "", "" ));
    }
    public static void my_home_mycoupon() {
        commonInput(new AnalysisEventItem("my-home", "mycoupon", "", "", "" ));
    }
    public static void my_home_rechargeKB() {
        commonInput(new AnalysisEventItem("my-home", "rechargeKB", "", "", "" ));
    }
    public static void my_home_feel_region(String extra)    {//心得专区
        commonInput(new AnalysisEventItem("my-home", "feel_region", extra, "", "" ));
    }

    public static void my_home_currentversion() {
        commonInput(new AnalysisEventItem("my-home", "currentversion", "", "", "" ));
    }
    public static void my_home_mylike() { //我的收藏
        commonInput(new AnalysisEventItem("my-home", "mylike", "", "", "" ));
    }
    public static void my_home_exchangecode() {                     //兑换故事
        commonInput(new AnalysisEventItem("my-home", "exchangecode", "", "", "" ));
    }
    public static void my_home_onlineCS() { //在线客服
        commonInput(new AnalysisEventItem("my-home", "onlineCS", "", "", "" ));
    }
    public static void my_home_mydownload() { //下载
        commonInput(new AnalysisEventItem("my-home", "mydownload", "", "", "" ));
    }
    public static void my_home_myheard() {//我听过的
        commonInput(new AnalysisEventItem("my-home", "myheard", "", "", "" ));
    }
    public static void my_home_myorder() { //我的订单
        commonInput(new AnalysisEventItem("my-home", "myorder", "", "", "" ));
    }
    public static void my_home_myalbum() { //我的专辑
        commonInput(new AnalysisEventItem("my-home", "myalbum", "", "", "" ));
    }
    public static void my_home_yx_shop() { //小苗商城
        commonInput(new AnalysisEventItem("my-home", "yx_shop", "", "", "" ));
    }
    public static void my_home_update_datum() { //进入个人资料
        commonInput(new AnalysisEventItem("my-home", "update-datum", "", "", "" ));
    }
    public static void my_home_outlogin() {
        commonInput(new AnalysisEventItem("my-home", "outlogin", "", "", "" ));
    }

    //----------------start--修改宝贝名称--------------
    public static void update_baby_back() { //返回
        // update-baby events for back, show and save, each without a payload.
        commonInput(new AnalysisEventItem("update-baby", "back", "", "", "" ));
    }
    public static void update_baby_show() { //显示
        commonInput(new AnalysisEventItem("update-baby", "show", "", "", "" ));
    }
    public static void update_baby_save() { //保存
        commonInput(new AnalysisEventItem("update-baby", "save", "", "", "" ));
    }

    public static void my_production_show() {//作品
        // my-production events: click and delete forward extra, and show and back are bare.
        commonInput(new AnalysisEventItem("my-production", "show", "", "", "" ));
    }
    public static void my_production_back() {
        commonInput(new AnalysisEventItem("my-production", "back", "", "", "" ));
    }
    public static void my_production_production_click(String extra) {
        commonInput(new AnalysisEventItem("my-production", "production-click", extra, "", "" ));
    }
    public static void my_production_delete_record(String extra) {
        commonInput(new AnalysisEventItem("my-production", "delete-record", extra, "", "" ));
    }
    public static void my_profit_show() {
        // my-profit show, back and explain, each without a payload.
        commonInput(new AnalysisEventItem("my-profit", "show", "", "", "" ));
    }
    public static void my_profit_back() {
        commonInput(new AnalysisEventItem("my-profit", "back", "", "", "" ));
    }
    public static void my_profit_explain() {
        commonInput(new AnalysisEventItem("my-profit", "explain", "", "", "" ));
    }
    //激活码兑换页面
    public static void exchange_code_show() {
        // exchange-code events: exchange forwards extra, and the others carry nothing.
        commonInput(new AnalysisEventItem("exchange-code", "show", "", "", "" ));
    }
    public static void exchange_code_back() {
        commonInput(new AnalysisEventItem("exchange-code", "back", "", "", "" ));
    }
    public static void exchange_code_exchange(String extra) {
        commonInput(new AnalysisEventItem("exchange-code", "exchange", extra, "", "" ));
    }
    public static void exchange_code_scan() {
        commonInput(new AnalysisEventItem("exchange-code", "scan", "", "", "" ));
    }
    public static void exchange_code_choose_story() {
        commonInput(new AnalysisEventItem("exchange-code", "choose-story", "", "", "" ));
    }

    public static void my_kstask_show() {
        // Always followed by the global task marker, unlike mama_home_show and mine_home_show,
        // which make it optional.
        commonInput(new AnalysisEventItem("task_home", "show", "", "", "" ));
        globalGameTaskhome();
    }
    public static void my_kstask_picture_click(String  area) {
        try {
            // userid comes from KaishuApplication.getMasterUserId() at call time and deviceid from
            // DeviceUtils.getDeviceModel(). platform is the fixed text android.
            JSONObject jsonObjectpay = new JSONObject();
            jsonObjectpay.put("click_region", area);
            jsonObjectpay.put("platform", "android");
            jsonObjectpay.put("userid", KaishuApplication.getMasterUserId());
            jsonObjectpay.put("deviceid", DeviceUtils.getDeviceModel());
            commonInput(new AnalysisEventItem("task_home", "picture_click",jsonObjectpay.toString(),"",""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void my_kstask_taskbuttonclick() {
    }

    public static void my_kstask_get_reward(int star) {
        try {
            // star is stored as a JSON number together with the same platform, userid and deviceid
            // keys as picture_click.
            JSONObject jsonObjectpay = new JSONObject();
            jsonObjectpay.put("star", star);
            jsonObjectpay.put("platform", "android");
            jsonObjectpay.put("userid", KaishuApplication.getMasterUserId());
            jsonObjectpay.put("deviceid", DeviceUtils.getDeviceModel());
            commonInput(new AnalysisEventItem("task_home", "get_reward",jsonObjectpay.toString(),"",""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void my_kstask_show_reward(int star) {
        try {

            // Same payload as get_reward, under the show_reward event.
            JSONObject jsonObjectpay = new JSONObject();
            jsonObjectpay.put("star", star);
            jsonObjectpay.put("platform", "android");
            jsonObjectpay.put("userid", KaishuApplication.getMasterUserId());
            jsonObjectpay.put("deviceid", DeviceUtils.getDeviceModel());
            commonInput(new AnalysisEventItem("task_home", "show_reward",jsonObjectpay.toString(),"",""));

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static void  abulmClick(String albulmID) {
        // Records under the search-result group, not the album group.
        commonInput(new AnalysisEventItem("search-result", "abulm_click", albulmID, "", "" ));
    }

    public static void radio_back() {
        commonInput(new AnalysisEventItem("radio", "back", "", "", "" ));
    }
    public static void radio_morning_play_click(String play_type, boolean isplaylist) {
        // button_name is play_list when isplaylist is true, else play_one. play_type passes
        // through.
        JsonObject object = new JsonObject();
        object.addProperty("play_type", play_type);
        object.addProperty("button_name", isplaylist ? "play_list" : "play_one");
        commonInput(new AnalysisEventItem("radio_morning", "play_click", object.toString(), "", "" ));
    }
    public static void radio_morning_interaction_click(String button_name, int content_id, String content_name, int is_column) {
        JsonObject object = new JsonObject();
        object.addProperty("button_name", button_name);
        // content_id is turned into a string by concatenation, for example 31 becomes "31", while
        // content_name passes through.
        object.addProperty("content_id", content_id + "");
        object.addProperty("content_type", "story");
        object.addProperty("content_name", content_name);
        // is_column is normalized: exactly 1 stays 1, and any other value becomes 0, so 2 and -1
        // both give 0.
        object.addProperty("is_column", is_column == 1 ? 1 : 0);
        commonInput(new AnalysisEventItem("radio_morning", "interaction_click", object.toString(), "", "" ));
    }
    public static void radio_morning_layer_click(boolean istarget, boolean isnet) {
        JsonObject object = new JsonObject();
        object.addProperty("layer_name", istarget ? "target" : "morning_remind");
        String button_name;
        // With the network up, the target layer gives remind_me and the other layer gives receive;
        // without it both give close. For example, istarget false with isnet true yields
        // layer_name morning_remind and button_name receive.
        if (isnet) {
            button_name = istarget ? "remind_me":"receive";
        } else {
            button_name = "close";
        }
        object.addProperty("button_name", button_name);
        commonInput(new AnalysisEventItem("radio_morning", "layer_click", object.toString(), "", "" ));
    }
    public static void radio_morning_layer_show(boolean istarget) {
        JsonObject object = new JsonObject();
        // layer_name uses the same target or morning_remind choice as layer_click.
        object.addProperty("layer_name", istarget ? "target" : "morning_remind");
        commonInput(new AnalysisEventItem("radio_morning", "layer_show", object.toString(), "", "" ));
    }
    public static void radio_morning_button_click() {
        JsonObject object = new JsonObject();
        object.addProperty("button_name", "gift_get");
        commonInput(new AnalysisEventItem("radio_morning", "button_click", object.toString(), "", "" ));
    }
    public static void radio_morning_show() {
        commonInput(new AnalysisEventItem("radio_morning", "show", "", "", "" ));
    }
    public static void radio_morning_share_trigger(boolean isgift, int target_num) {
        JsonObject object = new JsonObject();
        // text_content is the count followed by day, for example 7 becomes "7day". isgift switches
        // the group between morning_gift and radio_morning.
        object.addProperty("text_content", target_num + "day");
        commonInput(new AnalysisEventItem(isgift ? "morning_gift" : "radio_morning", "share_trigger", object.toString(), "", "" ));
    }
    public static void radio_morning_share_channel(boolean isgift, int target_num, String share_to) {
        JsonObject object = new JsonObject();
        // The channel, success and cancel share handlers add share_to to the same text_content and
        // group choice.
        object.addProperty("text_content", target_num + "day");
        object.addProperty("share_to", share_to);
        commonInput(new AnalysisEventItem(isgift ? "morning_gift" : "radio_morning", "share_channel", object.toString(), "", "" ));
    }
    public static void radio_morning_share_success(boolean isgift, int target_num, String share_to) {
        JsonObject object = new JsonObject();
        object.addProperty("text_content", target_num + "day");
        object.addProperty("share_to", share_to);
        commonInput(new AnalysisEventItem(isgift ? "morning_gift" : "radio_morning", "share_success", object.toString(), "", "" ));
    }
    public static void radio_morning_share_cancel(boolean isgift, int target_num, String share_to) {
        JsonObject object = new JsonObject();
        object.addProperty("text_content", target_num + "day");
        object.addProperty("share_to", share_to);
        commonInput(new AnalysisEventItem(isgift ? "morning_gift" : "radio_morning", "share_cancel", object.toString(), "", "" ));
    }
    public static void morning_gift_button_click(String button_name) {
        // button_name passes through under morning_gift with the button_click event.
        JsonObject object = new JsonObject();
        object.addProperty("button_name", button_name);
        commonInput(new AnalysisEventItem("morning_gift", "button_click", object.toString(), "", "" ));
    }
    public static void morning_gift_gift(String name, boolean isSelect) {
        JsonObject object = new JsonObject();
        // type is fixed to hat. click_type is select when isSelect is true and cancel otherwise.
        object.addProperty("type", "hat");
        object.addProperty("name", name);
        object.addProperty("click_type", isSelect ? "select" : "cancel");
        commonInput(new AnalysisEventItem("morning_gift", "gift", object.toString(), "", "" ));
    }
    public static void morning_gift_show() {
        commonInput(new AnalysisEventItem("morning_gift", "show", "", "", "" ));
    }

    public static void  radio_sleep_story_album(String layer_name, String content_type, int content_id, int is_buy, String pay_type) {
        // content_id and is_buyed become strings by concatenation, so is_buy 1 is stored as "1".
        JsonObject object = new JsonObject();
        object.addProperty("layer_name", layer_name);
        object.addProperty("content_type", content_type);
        object.addProperty("content_id", content_id + "");
        object.addProperty("is_buyed", is_buy + "");
        object.addProperty("pay_type", pay_type);
        commonInput(new AnalysisEventItem("radio_sleep", "story_album", object.toString(), "", "" ));
    }
    public static void  radio_sleep_layer_show(String layer_name) {
        JsonObject object = new JsonObject();
        object.addProperty("layer_name", layer_name);
        commonInput(new AnalysisEventItem("radio_sleep", "layer_show", object.toString(), "", "" ));
    }
    public static void  radio_sleep_show() {
        commonInput(new AnalysisEventItem("radio_sleep", "show", "", "", "" ));
    }
    public static void  radio_sleep_layer_click(String layer_name, int type) {
        JsonObject object = new JsonObject();
        object.addProperty("layer_name", layer_name);
        // type 0 selects tab_story; any other value, such as 1 or -1, selects tab_ablum.
        object.addProperty("tab_name", type==0 ? "tab_story" : "tab_ablum");
        commonInput(new AnalysisEventItem("radio_sleep", "layer_click", object.toString(), "", "" ));
    }
    public static void  radio_sleep_play_click(String story_type, String type) {
        JsonObject object = new JsonObject();
        object.addProperty("story_type", story_type);
        object.addProperty("type", type);
        commonInput(new AnalysisEventItem("radio_sleep", "play_click", object.toString(), "", "" ));
    }
    public static void  radio_sleep_interaction_click(String layer_name, String button_name, int content_id) {
        // content_id becomes a string by concatenation and content_type is fixed to story, as in
        // the morning radio handler.
        JsonObject object = new JsonObject();
        object.addProperty("layer_name", layer_name);
        object.addProperty("button_name", button_name);
        object.addProperty("content_id", content_id + "");
        object.addProperty("content_type", "story");
        commonInput(new AnalysisEventItem("radio_sleep", "interaction_click", object.toString(), "", "" ));
    }

    public static void  radio_sleep_button_click(String button_name) {
        JsonObject object = new JsonObject();
        object.addProperty("button_name", button_name);
        commonInput(new AnalysisEventItem("radio_sleep", "button_click", object.toString(), "", "" ));
    }
    public static void radio_nav(int index) {
        JsonObject object = new JsonObject();
        String name = "";
        // Index 0 maps to morning, 1 to random and 2 to sleep. Any other index keeps name "", and
        // the event is still recorded with an empty navname.
        switch (index) {
            case 0:
                name = "morning";
                break;
            case 1:
                name = "random";
                break;
            case 2:
                name = "sleep";
                break;
        }
        object.addProperty("navname", name);
        commonInput(new AnalysisEventItem("radio", "nav", object.toString(), "", "" ));
    }

    public static void random_interaction_click(String button_name, int content_id, String content_name, int is_column) {
        // Same payload rules as radio_morning_interaction_click, including the is_column
        // normalization, under the random group.
        JsonObject object = new JsonObject();
        object.addProperty("button_name", button_name);
        object.addProperty("content_id", content_id + "");
        object.addProperty("content_type", "story");
        object.addProperty("content_name", content_name);
        object.addProperty("is_column", is_column == 1 ? 1 : 0);
        commonInput(new AnalysisEventItem("random", "interaction_click", object.toString(), "", "" ));
    }
    public static void random_play_click(String play_type, boolean isplaylist) {
        // Same button_name choice as radio_morning_play_click, under the random group.
        JsonObject object = new JsonObject();
        object.addProperty("play_type", play_type);
        object.addProperty("button_name", isplaylist ? "play_list" : "play_one");
        commonInput(new AnalysisEventItem("random", "play_click", object.toString(), "", "" ));
    }
    public static void random_show() {
        commonInput(new AnalysisEventItem("random", "show", "", "", "" ));
    }
    public static void home_button_click(String text){
        commonInput(new AnalysisEventItem("home", "button_click", text, "", "" ));
    }

    public static void new_user_mask(String action, String text){
        // The caller's action becomes the event key under the home group, so this one method
        // records several home events.
        commonInput(new AnalysisEventItem("home", action, text, "", "" ));
    }



    public static void searchShow() {
        // Search page events. The keyword handlers below record the typed or chosen keyword
        // verbatim as the payload.
        commonInput(new AnalysisEventItem("search", "show", "", "", "" ));
    }

    public static void searchBack() {
        commonInput(new AnalysisEventItem("search", "back", "", "", "" ));
    }
    public static void audioSearch() {
        commonInput(new AnalysisEventItem("search", "audio_search", "", "", "" ));
    }

    public static void search_keyword(String keyWorld) {
        commonInput(new AnalysisEventItem("search", "search-keyword", keyWorld, "", "" ));
    }

    public static void history_keyword(String keyWorld) {
        commonInput(new AnalysisEventItem("search", "history-keyword", keyWorld, "", "" ));
    }
    public static void delete_history() {
        commonInput(new AnalysisEventItem("search", "delete-history", "", "", "" ));
    }

    public static void hot_keyword(String keyWorld) {
        commonInput(new AnalysisEventItem("search", "hot-keyword", keyWorld, "", "" ));
    }
    public static void beginShow() { //准备就绪
        // Voice-search events under audio_search; the remark and value arguments pass through
        // unchanged.
        commonInput(new AnalysisEventItem("audio_search", "begin_ready", "", "", "" ));
    }
    public static void listenShow(String remark) { //监听
        commonInput(new AnalysisEventItem("audio_search", "listen_show", remark, "", "" ));
    }
    public static void audioSearchResultShow(String remark) { //搜索结果
        commonInput(new AnalysisEventItem("audio_search", "audio_search_result_show", remark, "", "" ));
    }
    public static void audioCommit(String value) { //提交语音搜索内容
        commonInput(new AnalysisEventItem("audio_search", "audio_commit", value, "", "" ));
    }
    public static void longClickStart() { //长按开始
        commonInput(new AnalysisEventItem("audio_search", "long_click_start", "", "", "" ));
    }
    public static void longClickRetry(String value) { //长按重新输入
        commonInput(new AnalysisEventItem("audio_search", "long_click_retry", value, "", "" ));
    }
    public static void moreAlbum(String remark) { //查看更多-专辑
        // search-result events: more_album and show_search forward remark, and the show event is
        // recorded as search_ready.
        commonInput(new AnalysisEventItem("search-result", "more_album", remark, "", "" ));
    }
    public static void showSearch(String remark) { //重新搜索
        commonInput(new AnalysisEventItem("search-result", "show_search", remark, "", "" ));
    }
    public static void search_result_show(){
        commonInput(new AnalysisEventItem("search-result", "search_ready", "", "", "" ));
    }
    public static void search_result_cancel(){
        commonInput(new AnalysisEventItem("search-result", "cancel", "", "", "" ));
    }
    public static void search_result_download_story(String storyId){
        commonInput(new AnalysisEventItem("search-result", "download-story", storyId, "", "" ));
    }
    public static void clickPricePay(String ft) {
        commonInput(new AnalysisEventItem("search-result", "click_price_pay", ft, "", "" ));
    }
    public static void startup_show(String ft) {    //开屏页
        // Startup screen events forward the caller's text unchanged under the startup group.
        commonInput(new AnalysisEventItem("startup", "show", ft, "", "" ));
    }
    //点击开屏页跳过按钮
    public static void startup_skip(String intefaceFile) {
        commonInput(new AnalysisEventItem("startup", "skip", intefaceFile, "", "" ));
    }
    public static void tag_show() { //标签页面
        // tag and catalogue events: show and back are bare, and the others forward a single value.
        commonInput(new AnalysisEventItem("tag", "show", "", "", "" ));
    }
    public static void tag_back() {
        commonInput(new AnalysisEventItem("tag", "back", "", "", "" ));
    }
    public static void tag_click_story(String type) {
        commonInput(new AnalysisEventItem("tag", "click-story", type, "", "" ));
    }
    public static void tag_download(String type) {
        commonInput(new AnalysisEventItem("tag", "download", type, "", "" ));
    }
    public static void catalogueShow() { //目录专辑页面
        commonInput(new AnalysisEventItem("catalogue", "show", "", "", "" ));
    }
    public static void catalogueBack() {
        commonInput(new AnalysisEventItem("catalogue", "back", "", "", "" ));
    }
    public static void catalogue_tag(String tag) {
        commonInput(new AnalysisEventItem("catalogue", "catalogue-tag", tag, "", "" ));
    }
    public static void my_collect_show() { //我的收藏页面
        // my-collect events forward type unchanged. Despite the parameter name, it holds whatever
        // id or label the caller passes.
        commonInput(new AnalysisEventItem("my-collect", "show", "", "", "" ));
    }
    public static void my_collect_back() {
        commonInput(new AnalysisEventItem("my-collect", "back", "", "", "" ));
    }
    public static void my_collect_click_ablum(String type) { //点击专辑
        commonInput(new AnalysisEventItem("my-collect", "click-album", type, "", "" ));
    }
    public static void my_collect_deleteablum(String type) { //删除专辑
        commonInput(new AnalysisEventItem("my-collect", "delete-album", type, "", "" ));
    }

    public static void my_collect_click_story(String type) { //点击故事
        commonInput(new AnalysisEventItem("my-collect", "click-story", type, "", "" ));
    }
    public static void my_collect_delete_story(String type) { //删除故事
        commonInput(new AnalysisEventItem("my-collect", "delete-story", type, "", "" ));
    }

    public static void my_collect_click_classes(String type) { //点击课程
        commonInput(new AnalysisEventItem("my-collect", "click-classes", type, "", "" ));
    }
    public static void my_collect_delete_classes(String type) { //删除课程
        commonInput(new AnalysisEventItem("my-collect", "delete-classes", type, "", "" ));
    }
    public static void my_collect_downloadstory(String type) { //下载故事
        commonInput(new AnalysisEventItem("my-collect", "download-story", type, "", "" ));
    }
    public static void my_collect_button_click() { //点击 电台
        JSONObject object = new JSONObject();
        try {
            // The JSONException catch exists for put's signature. On failure the item is still
            // queued with whatever the object holds, here {}.
            object.put("button_name", "radio_listen");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonInput(new AnalysisEventItem("my-collect", "button_click", object.toString(), "", "" ));
    }

    public static void my_collect_batch_download(String ablumID, String ft ) {//故事单批量下载
        // ablumID fills the third argument and ft the fourth for these collection list actions.
        commonInput(new AnalysisEventItem("my-collect", "batch_download", ablumID, ft, "" ));
    }
    public static void my_collect_top_button_click(String ablumID,String ft) {//全部/批量播放摁钮
        commonInput(new AnalysisEventItem("my-collect","top-button-click",ablumID,ft,""));
    }
    public static void my_collect_play_all_click(String ablumID, String ft ) {//播放全部
        commonInput(new AnalysisEventItem("my-collect", "play_all_click", ablumID, ft, "" ));
    }

    public static void my_buyed_show(){
        // my-bought events: most forward value unchanged, and rss_click and order_click are bare.
        commonInput(new AnalysisEventItem("my-bought", "show", "", "", "" ));
    }
    public static void my_buyed_back() {
        commonInput(new AnalysisEventItem("my-bought", "back", "", "", "" ));
    }
    public static void my_buyed_tab_change(String value) {
        commonInput(new AnalysisEventItem("my-bought", "tab-change", value, "", "" ));
    }
    public static void my_buyed_buy(String value) {
        commonInput(new AnalysisEventItem("my-bought", "buy", value, "", "" ));
    }

    public static void my_buyed_mcorse_rss_on(String value) {//rss打开
        commonInput(new AnalysisEventItem("my-bought", "mcorse_rss_on", value, "", "" ));
    }
    public static void my_buyed_mcorse_rss_off(String value) {//rss关闭
        commonInput(new AnalysisEventItem("my-bought", "mcorse_rss_off", value, "", "" ));
    }

    public static void my_buyed_story_rss_on(String value) {//rss打开
        commonInput(new AnalysisEventItem("my-bought", "story_rss_on", value, "", "" ));
    }
    public static void my_buyed_story_rss_off(String value) {//rss关闭
        commonInput(new AnalysisEventItem("my-bought", "story_rss_off", value, "", "" ));
    }

    public static void my_buyed_cancel(String value) {
        commonInput(new AnalysisEventItem("my-bought", "cancel", value, "", "" ));
    }
    public static void my_buyed_logistics(String value) {
        commonInput(new AnalysisEventItem("my-bought", "logistics", value, "", "" ));
    }
    public static void my_buyed_click_story(String value) {
        commonInput(new AnalysisEventItem("my-bought", "click-story", value, "", "" ));
    }
    public static void my_buyed_click_goods(String value) {
        commonInput(new AnalysisEventItem("my-bought", "click-goods", value, "", "" ));
    }
    public static void my_buyed_click_mmclass(String value) {
        commonInput(new AnalysisEventItem("my-bought", "click-mmclass", value, "", "" ));
    }
    public static void my_buyed_rss_click() {
        commonInput(new AnalysisEventItem("my-bought", "rss_click", "", "", "" ));
    }
    public static void my_buyed_order_click() {
        commonInput(new AnalysisEventItem("my-bought", "order_click", "", "", "" ));
    }

    public static void my_order_show(){//我的订单
        // my-order events: show and back are bare, and the others forward value.
        commonInput(new AnalysisEventItem("my-order", "show", "", "", "" ));
    }
    public static void my_order_back() {
        commonInput(new AnalysisEventItem("my-order", "back", "", "", "" ));
    }
    public static void my_order_buy(String value) {
        commonInput(new AnalysisEventItem("my-order", "buy", value, "", "" ));
    }
    public static void my_order_cancel(String value) {
        commonInput(new AnalysisEventItem("my-order", "cancel", value, "", "" ));
    }
    public static void my_order_logistics(String value) {
        commonInput(new AnalysisEventItem("my-order", "logistics", value, "", "" ));
    }
    public static void my_order_click_goods(String value) {
        commonInput(new AnalysisEventItem("my-order", "click-goods", value, "", "" ));
    }
    public static void my_heard_show(){
        // my-heard events; value passes through for click, delete and download.
        commonInput(new AnalysisEventItem("my-heard", "show", "", "", "" ));
    }
    public static void my_heard_back() {
        commonInput(new AnalysisEventItem("my-heard", "back", "", "", "" ));
    }
    public static void my_heard_click_story(String value) {
        commonInput(new AnalysisEventItem("my-heard", "click-story", value, "", "" ));
    }
    public static void my_heard_delete_story(String value) {
        commonInput(new AnalysisEventItem("my-heard", "delete-story", value, "", "" ));
    }
    public static void my_heard_download_story(String value) {
        commonInput(new AnalysisEventItem("my-heard", "download-story", value, "", "" ));
    }
    public static void my_download_show(){
        // my-download events forward value or type unchanged as the payload.
        commonInput(new AnalysisEventItem("my-download", "show", "", "", "" ));
    }
    public static void my_download_click_ablum(String value){
        commonInput(new AnalysisEventItem("my-download", "click-album", value, "", "" ));
    }
    public static void my_download_click_story(String value){
        commonInput(new AnalysisEventItem("my-download", "click-story", value, "", "" ));
    }
    public static void my_download_delete_story(String value){
        commonInput(new AnalysisEventItem("my-download", "delete-story", value, "", "" ));
    }

    public static void my_download_click_classes(String type) { //点击课程
        commonInput(new AnalysisEventItem("my-download", "click-classes", type, "", "" ));
    }
    public static void my_download_delete_classes(String type) { //删除课程
        commonInput(new AnalysisEventItem("my-download", "delete-classes", type, "", "" ));
    }


    public static void my_download_delete_ablum(String value){
        commonInput(new AnalysisEventItem("my-download", "delete-album", value, "", "" ));
    }

    public static void my_album_list_show(){
        // my-album-list events: the click and delete actions forward the album id.
        commonInput(new AnalysisEventItem("my-album-list", "show", "", "", "" ));
    }
    public static void my_album_list_back(){
        commonInput(new AnalysisEventItem("my-album-list", "back", "", "", "" ));
    }
    public static void my_album_list_new_ablum(){
        commonInput(new AnalysisEventItem("my-album-list", "new-album", "", "", "" ));
    }
    public static void my_album_list_click_ablum(String ablumID){
        commonInput(new AnalysisEventItem("my-album-list", "click-album", ablumID, "", "" ));
    }
    public static void my_album_list_delete_ablum(String ablumID){
        commonInput(new AnalysisEventItem("my-album-list", "delete-album", ablumID, "", "" ));
    }
    public static void my_album_detailed_show(){//我的专辑
        // my-album-detailed events; edit-album forwards type and the story actions forward their
        // argument.
        commonInput(new AnalysisEventItem("my-album-detailed", "show", "", "", "" ));
    }
    public static void my_album_detailed_back(){//我的专辑
        commonInput(new AnalysisEventItem("my-album-detailed", "back", "", "", "" ));
    }
    public static void my_album_detailed_edit_ablum(String type) {
        commonInput(new AnalysisEventItem("my-album-detailed", "edit-album", type, "", "" ));
    }
    public static void my_album_detailed_click_story(String ablumID){//我的专辑
        commonInput(new AnalysisEventItem("my-album-detailed", "click-story", ablumID, "", "" ));
    }
    public static void my_album_detailed_download_story(String ablumID){//我的专辑
        commonInput(new AnalysisEventItem("my-album-detailed", "download-story", ablumID, "", "" ));
    }
    public static void new_album_show(){
        // new-album events: check-story and uncheck-story forward the story id.
        commonInput(new AnalysisEventItem("new-album", "show", "", "", "" ));
    }
    public static void new_album_click_catalogue(){
        commonInput(new AnalysisEventItem("new-album", "click-catalogue", "", "", "" ));
    }
    public static void new_album_check_story(String storyID){
        commonInput(new AnalysisEventItem("new-album", "check-story", storyID, "", "" ));
    }
    public static void new_album_uncheck_story(String storyID){
        commonInput(new AnalysisEventItem("new-album", "uncheck-story", storyID, "", "" ));
    }
    public static void new_album_save() {
        commonInput(new AnalysisEventItem("new-album", "save", "", "", "" ));
    }
    public static void new_album_back() {
        commonInput(new AnalysisEventItem("new-album", "back", "", "", "" ));
    }
    public static void new_album_catalogue_show() {
        // new-album-catalogue events: tag forwards the tag id.
        commonInput(new AnalysisEventItem("new-album-catalogue", "show", "", "", "" ));
    }
    public static void new_album_catalogue_back() {
        commonInput(new AnalysisEventItem("new-album-catalogue", "back", "", "", "" ));
    }
    public static void new_album_catalogue_tag(String tagID){
        commonInput(new AnalysisEventItem("new-album-catalogue", "tag", tagID, "", "" ));
    }
    public static void new_album_preview_show() {
        // new-album-preview events; switch-order forwards type and the rest are bare.
        commonInput(new AnalysisEventItem("new-album-preview", "show", "", "", "" ));
    }
    public static void new_album_preview_back() {
        commonInput(new AnalysisEventItem("new-album-preview", "back", "", "", "" ));
    }
    public static void new_album_preview_finish() {
        commonInput(new AnalysisEventItem("new-album-preview", "finish", "", "", "" ));
    }
    public static void new_album_preview_switch_order(String type) {
        commonInput(new AnalysisEventItem("new-album-preview", "switch-order", type, "", "" ));
    }
    public static void new_album_preview_update_name() {
        commonInput(new AnalysisEventItem("new-album-preview", "update-name", "", "", "" ));
    }
    public static void new_album_preview_reduce_play() {
        commonInput(new AnalysisEventItem("new-album-preview", "reduce-play", "", "", "" ));
    }
    public static void new_album_preview_increase_play() {
        commonInput(new AnalysisEventItem("new-album-preview", "increase-play", "", "", "" ));
    }
    public static void update_album_name_show(){
        // update-album-name show, back and finish, each without a payload.
        commonInput(new AnalysisEventItem("update-album-name", "show", "", "", "" ));
    }

    public static void update_album_name_back(){
        commonInput(new AnalysisEventItem("update-album-name", "back", "", "", "" ));
    }

    public static void update_album_name_finish(){
        commonInput(new AnalysisEventItem("update-album-name", "finish", "", "", "" ));
    }

    public static void bind_account_show(){
        // bind-account events: click-bind forwards _number unchanged.
        commonInput(new AnalysisEventItem("bind-account", "show", "", "", "" ));
    }
    public static void bind_account_back(){
        commonInput(new AnalysisEventItem("bind-account", "back", "", "", "" ));
    }
    public static void bind_account_click_bind(String _number){
        commonInput(new AnalysisEventItem("bind-account", "click-bind", _number, "", "" ));
    }

    public static void bind_mobile_show() {
        // bind-mobile events: bind-mobile forwards _number, and the others carry nothing.
        commonInput(new AnalysisEventItem("bind-mobile", "show", "", "", "" ));
    }
    public static void bind_mobile_back() {
        commonInput(new AnalysisEventItem("bind-mobile", "back", "", "", "" ));
    }
    public static void bind_mobile_get_smscode() {
        commonInput(new AnalysisEventItem("bind-mobile", "get-smscode", "", "", "" ));
    }
    public static void bind_mobile_bind_mobile(String _number) {
        commonInput(new AnalysisEventItem("bind-mobile", "bind-mobile", _number, "", "" ));
    }

    //-----------活动分享-----------
    public static void activity_share_channel(String from, String objectCode, String remark) {
        // The page key comes from the caller. The trigger variant below leaves the payload empty
        // and keeps only remark in the fourth argument.
        commonInput(new AnalysisEventItem(from, "share-channel", objectCode, remark, "" ));
    }
    public static void activity_share_success(String from, String objectCode, String remark) {
        commonInput(new AnalysisEventItem(from, "share-success", objectCode, remark, "" ));
    }
    public static void activity_share_trigger(String from, String remark) {
        commonInput(new AnalysisEventItem(from, "share-trigger", "", remark, "" ));
    }

    //-----------全部专题-----------
    public static void all_them_show() {
        // all_them events: them_click forwards ft.
        commonInput(new AnalysisEventItem("all_them", "show", "", "", "" ));
    }
    public static void all_them_them_click(String ft) {
        commonInput(new AnalysisEventItem("all_them", "them_click", ft, "", "" ));
    }

    //-----------批量删除-----------
    public static void batch_delete_check_all() {
        // batch_delete events: delete_click forwards ft.
        commonInput(new AnalysisEventItem("batch_delete", "check_all", "", "", "" ));
    }
    public static void batch_delete_delete_click(String ft) {
        commonInput(new AnalysisEventItem("batch_delete", "delete_click", ft, "", "" ));
    }
    public static void batch_delete_over_click() {
        commonInput(new AnalysisEventItem("batch_delete", "over_click", "", "", "" ));
    }
    public static void batch_delete_show() {
        commonInput(new AnalysisEventItem("batch_delete", "show", "", "", "" ));
    }

    //-----------下载中-----------
    public static void down_loading_all_pause() {
        // down_loading events: delete_story forwards the story id.
        commonInput(new AnalysisEventItem("down_loading", "all_pause", "", "", "" ));
    }
    public static void down_loading_all_start() {
        commonInput(new AnalysisEventItem("down_loading", "all_start", "", "", "" ));
    }
    public static void down_loading_delete_batch() {
        commonInput(new AnalysisEventItem("down_loading", "delete_batch", "", "", "" ));
    }
    public static void down_loading_delete_story(String storyId) {
        commonInput(new AnalysisEventItem("down_loading", "delete_story", storyId, "", "" ));
    }
    public static void down_loading_show() {
        commonInput(new AnalysisEventItem("down_loading", "show", "", "", "" ));
    }

    public static void global_play_click(String ft) {
        // Buffered under global with the play_click event, unlike play-time, which may be posted
        // immediately.
        commonInput(new AnalysisEventItem("global", "play_click", ft, "", "" ));
    }
    public static void global_play_error(String errorInfo, int storyId, String playTime, String storyUrl) {
        try {
            // Network state is read once at the start and stored as a JSON boolean under
            // is_netconnected.
            boolean netConnected = CommonUtils.isNetworkAvailableNoTip();
            JSONObject jsonObjectItem = new JSONObject();
            jsonObjectItem.put("story_id", storyId);
            jsonObjectItem.put("play_time", playTime);
            jsonObjectItem.put("story_url", storyUrl);
            jsonObjectItem.put("errorinfo", errorInfo);
            // is_screen_closed is the inverse of isScreenOn: a lit screen records N and a dark one
            // records Y.
            jsonObjectItem.put("is_screen_closed", CommonUtils.isScreenOn(KaishuApplication.getContext()) ? "N" : "Y");
            // android_version joins model, release and SDK level with underscores. For example,
            // model X on release 10 with SDK 29 gives X_10_29.
            jsonObjectItem.put("android_version", Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
            jsonObjectItem.put("is_netconnected", netConnected);
            String objectCode = jsonObjectItem.toString();
            LogUtil.e("global_play_error" + objectCode);
            // Unlike the play-time events, this one always goes through the buffer.
            commonInput(new AnalysisEventItem("player", "play_error", objectCode, "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------标签选择-----------
    public static void label_click_complete() {
        // label_click events: label_click forwards the chosen label.
        commonInput(new AnalysisEventItem("label_click", "complete", "", "", "" ));
    }
    public static void label_click_label_click(String label) {
        commonInput(new AnalysisEventItem("label_click", "label_click", label, "", "" ));
    }
    public static void label_click_show() {
        commonInput(new AnalysisEventItem("label_click", "show", "", "", "" ));
    }

    //-----------弹层-----------
    public static void layer_baby_achi_page(String event, String pageType, String listenNum, String listenTime, String buttonName) {
        JsonObject object = new JsonObject();
        // page_type is always written. The three optional fields are added only when non-empty, so
        // null and "" both leave them out.
        object.addProperty("page_type", pageType);
        if (!TextUtils.isEmpty(listenNum)) {
            object.addProperty("listen_num", listenNum);
        }
        if (!TextUtils.isEmpty(listenTime)) {
            object.addProperty("listen_time", listenTime);
        }
        if (!TextUtils.isEmpty(buttonName)) {
            object.addProperty("button_name", buttonName);
        }
        commonInput(new AnalysisEventItem("baby_achieve", event, object.toString(), "", "" ));
    }
    public static void layer_baby_achi_share(String page, String event, String layerName, String shareTo) {
        JsonObject object = new JsonObject();
        // The group comes from page. share_to is added only when non-empty, so a bare layer event
        // carries only layer_name.
        object.addProperty("layer_name", layerName);
        if (!TextUtils.isEmpty(shareTo)) {
            object.addProperty("share_to", shareTo);
        }
        commonInput(new AnalysisEventItem(page, event, object.toString(), "", "" ));
    }
    public static void layer_baby_back() {
        commonInput(new AnalysisEventItem("baby_achieve", "back", "", "", "" ));
    }
    public static void layer_click_460(String page, String layerName, String contentId, String contentType, String productId, String isSuccess) {
        JsonObject object = new JsonObject();
        // click_type is always written as an empty string. is_success appears only when non-empty,
        // and the other keys pass through as given.
        object.addProperty("click_type", "");
        object.addProperty("layer_name", layerName);
        object.addProperty("content_id", contentId);
        object.addProperty("content_type", contentType);
        object.addProperty("product_id", productId);
        if (!TextUtils.isEmpty(isSuccess)) {
            object.addProperty("is_success", isSuccess);
        }
        commonInput(new AnalysisEventItem(page, "layer_click", object.toString(), "", "" ));
    }
    public static void layer_close_460(String page, String layerName) {
        JsonObject object = new JsonObject();
        // layer_close records only layer_name under the caller's page.
        object.addProperty("layer_name", layerName);
        commonInput(new AnalysisEventItem(page, "layer_close", object.toString(), "", "" ));
    }
    public static void layer_home_baby_achi_dialog(String event, String layerName, String buttonName) {
        JsonObject object = new JsonObject();
        // Records under the home group with the caller's event key. button_name is optional.
        object.addProperty("layer_name", layerName);
        if (!TextUtils.isEmpty(buttonName)) {
            object.addProperty("button_name", buttonName);
        }
        commonInput(new AnalysisEventItem("home", event, object.toString(), "", "" ));
    }
    public static void layer_new_user(String page, String event, String year, String month, String buttonName) {
        JsonObject object = new JsonObject();
        // year, month and buttonName are each optional, so a call with all three empty records {}.
        if (!TextUtils.isEmpty(year)) {
            object.addProperty("year", year);
        }
        if (!TextUtils.isEmpty(month)) {
            object.addProperty("month", month);
        }
        if (!TextUtils.isEmpty(buttonName)) {
            object.addProperty("button_name", buttonName);
        }
        commonInput(new AnalysisEventItem(page, event, object.toString(), "", "" ));
    }
    public static void layer_show_460(String page, String layerName) {
        // layer_show records only layer_name under the caller's page.
        JsonObject object = new JsonObject();
        object.addProperty("layer_name", layerName);
        commonInput(new AnalysisEventItem(page, "layer_show", object.toString(), "", "" ));
    }

    public static void layout_back(String ft) {
        commonInput(new AnalysisEventItem("layout", "back", ft, "", "" ));
    }
    public static void layout_more(String ft) {
        commonInput(new AnalysisEventItem("layout", "more", ft, "", "" ));
    }
    public static void layout_show(String ft) {
        commonInput(new AnalysisEventItem("layout", "show", ft, "", "" ));
    }
    public static void list_home_work_back() {
        // The back event is recorded under the fmxly_task group.
        commonInput(new AnalysisEventItem("fmxly_task", "back", "", "", "" ));
    }
    public static void look_around() {
        commonInput(new AnalysisEventItem("look_around", "look_around", "", "", "" ));
    }

    //-----------消息列表-----------
    public static void message_list_back() {
        // message-list events: back is bare, and the others forward ft.
        commonInput(new AnalysisEventItem("message-list", "back", "", "", "" ));
    }
    public static void message_list_msg_show(String ft) {
        commonInput(new AnalysisEventItem("message-list", "msg_show", ft, "", "" ));
    }
    public static void message_list_tab_change(String ft) {
        commonInput(new AnalysisEventItem("message-list", "tab-change", ft, "", "" ));
    }
    public static void message_list_view_message(String ft) {
        commonInput(new AnalysisEventItem("message-list", "view-message", ft, "", "" ));
    }

    public static void more_comment_show(String ft) {
        commonInput(new AnalysisEventItem("more_comment", "show", ft, "", "" ));
    }
    public static void more_detail_audition(int contentId, String contentType) {
        try {
            // contentId is stored as a JSON number under contentid, and contentType under
            // contenttype.
            JSONObject jsonObjectItem = new JSONObject();
            jsonObjectItem.put("contentid", contentId);
            jsonObjectItem.put("contenttype", contentType);
            commonInput(new AnalysisEventItem("more_detail", "audition", jsonObjectItem.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void more_detail_content_click(int contentId, String contentType) {
        try {
            JSONObject jsonObjectItem = new JSONObject();
            jsonObjectItem.put("contentid", contentId);
            jsonObjectItem.put("contenttype", contentType);
            commonInput(new AnalysisEventItem("more_detail", "content_click", jsonObjectItem.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void more_detail_show(String contentType) {
        try {
            // show carries only contenttype.
            JSONObject jsonObjectItem = new JSONObject();
            jsonObjectItem.put("contenttype", contentType);
            commonInput(new AnalysisEventItem("more_detail", "show", jsonObjectItem.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------摸一摸-----------
    public static void moyimo_click_story(int position, int storyId) {
        JSONObject json = new JSONObject();
        try {
            // position and storyId are stored as JSON numbers under the touch-result group.
            json.put("position", position);
            json.put("story_id", storyId);
            commonInput(new AnalysisEventItem("touch-result", "click_story", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void moyimo_touch_head() {
        try {
            commonInput(new AnalysisEventItem("touch-result", "touch_head", "", "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void my_achievement_back() {
        // my-achievement and my-coupon events: only tab-change forwards ft.
        commonInput(new AnalysisEventItem("my-achievement", "back", "", "", "" ));
    }
    public static void my_achievement_show() {
        commonInput(new AnalysisEventItem("my-achievement", "show", "", "", "" ));
    }
    public static void my_coupon_back() {
        commonInput(new AnalysisEventItem("my-coupon", "back", "", "", "" ));
    }
    public static void my_coupon_show() {
        commonInput(new AnalysisEventItem("my-coupon", "show", "", "", "" ));
    }
    public static void my_coupon_tab_change(String ft) {
        commonInput(new AnalysisEventItem("my-coupon", "tab-change", ft, "", "" ));
    }
    public static void my_download_batch_delete_click(String value) {
        // More my-download events, each forwarding value unchanged.
        commonInput(new AnalysisEventItem("my-download", "batch_delete_click", value, "", "" ));
    }
    public static void my_download_down_float_click(String value) {
        commonInput(new AnalysisEventItem("my-download", "down_float_click", value, "", "" ));
    }
    public static void my_download_play_all_click(String value) {
        commonInput(new AnalysisEventItem("my-download", "play_all_click", value, "", "" ));
    }
    public static void my_download_tab_click(String value) {
        commonInput(new AnalysisEventItem("my-download", "tab_click", value, "", "" ));
    }
    public static void my_home_button_click() {
        JsonObject object = new JsonObject();
        // button_name is fixed to achieve under my-home with the button_click event.
        object.addProperty("button_name", "achieve");
        commonInput(new AnalysisEventItem("my-home", "button_click", object.toString(), "", "" ));
    }

    //-----------导航详情-----------
    public static void nav_detail_audition(int contentId, String contentType) {
        try {
            // Same contentid and contenttype payload as more_detail, under the nav_detail group.
            JSONObject jsonObjectItem = new JSONObject();
            jsonObjectItem.put("contentid", contentId);
            jsonObjectItem.put("contenttype", contentType);
            commonInput(new AnalysisEventItem("nav_detail", "audition", jsonObjectItem.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void nav_detail_content_click(int contentId, String contentType) {
        try {
            JSONObject jsonObjectItem = new JSONObject();
            jsonObjectItem.put("contentid", contentId);
            jsonObjectItem.put("contenttype", contentType);
            commonInput(new AnalysisEventItem("nav_detail", "content_click", jsonObjectItem.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void nav_detail_show() {
        commonInput(new AnalysisEventItem("nav_detail", "show", "", "", "" ));
    }
    public static void navdetail_more(String contentType) {
        try {
            // more carries only contenttype.
            JSONObject jsonObjectItem = new JSONObject();
            jsonObjectItem.put("contenttype", contentType);
            commonInput(new AnalysisEventItem("nav_detail", "more", jsonObjectItem.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------排行榜-----------
    public static void rankingListBack() {
        commonInput(new AnalysisEventItem("ranking_list", "back", "", "", "" ));
    }
    public static void rankingListButtonClick(String buttonName) {
        // ranking_list button_click records only button_name.
        JsonObject object = new JsonObject();
        object.addProperty("button_name", buttonName);
        commonInput(new AnalysisEventItem("ranking_list", "button_click", object.toString(), "", "" ));
    }
    public static void rankingListInterActionClick(String contentId, String contentType, String buttonName) {
        // Interaction payload: button_name, content_id and content_type, all as strings from the
        // caller.
        JsonObject object = new JsonObject();
        object.addProperty("button_name", buttonName);
        object.addProperty("content_id", contentId);
        object.addProperty("content_type", contentType);
        commonInput(new AnalysisEventItem("ranking_list", "interaction_click", object.toString(), "", "" ));
    }
    public static void rankingListPlayClick(String playType, String buttonName) {
        JsonObject object = new JsonObject();
        object.addProperty("play_type", playType);
        object.addProperty("button_name", buttonName);
        commonInput(new AnalysisEventItem("ranking_list", "play_click", object.toString(), "", "" ));
    }
    public static void rankingListShow() {
        commonInput(new AnalysisEventItem("ranking_list", "show", "", "", "" ));
    }
    public static void rankingListStoryAlbum(int contentId, int contentType, int isBuyed, String payType) {
        // Only content_id, content_type, is_buyed and pay_type vary with the arguments. The other
        // keys are always present with empty strings, and the int fields are stored as JSON
        // numbers.
        JsonObject object = new JsonObject();
        object.addProperty("content_id", contentId);
        object.addProperty("content_type", contentType);
        object.addProperty("album_id", "");
        object.addProperty("them_id", "");
        object.addProperty("layout_number", "");
        object.addProperty("layout_name", "");
        object.addProperty("is_buyed", isBuyed);
        object.addProperty("pay_type", payType);
        object.addProperty("shownumber", "");
        object.addProperty("subscript", "");
        object.addProperty("algs", "");
        object.addProperty("alg_group", "");
        object.addProperty("iid", "");
        commonInput(new AnalysisEventItem("ranking_list", "story_album", object.toString(), "", "" ));
    }

    //-----------录音-详情-----------
    public static void recording_read_detail_audio_click(String ft) {
        // recording-read-detail events forward ft unchanged; back is bare.
        commonInput(new AnalysisEventItem("recording-read-detail", "audio-click", ft, "", "" ));
    }
    public static void recording_read_detail_back() {
        commonInput(new AnalysisEventItem("recording-read-detail", "back", "", "", "" ));
    }
    public static void recording_read_detail_like(String ft) {
        commonInput(new AnalysisEventItem("recording-read-detail", "like", ft, "", "" ));
    }
    public static void recording_read_detail_nolike(String ft) {
        commonInput(new AnalysisEventItem("recording-read-detail", "nolike", ft, "", "" ));
    }
    public static void recording_read_detail_record_share(String ft) {
        commonInput(new AnalysisEventItem("recording-read-detail", "record-share", ft, "", "" ));
    }
    public static void recording_read_detail_record_share_success(String ft) {
        commonInput(new AnalysisEventItem("recording-read-detail", "record-share-success", ft, "", "" ));
    }
    public static void recording_read_detail_show(String ft) {
        commonInput(new AnalysisEventItem("recording-read-detail", "rec_detail _show", ft, "", "" ));
    }
    //-----------录音-录制-----------
    public static void recording_read_record_back() {
        // recording-read-record events forward ft; back and show are bare.
        commonInput(new AnalysisEventItem("recording-read-record", "back", "", "", "" ));
    }
    public static void recording_read_record_origin_audio(String ft) {
        commonInput(new AnalysisEventItem("recording-read-record", "origin-audio", ft, "", "" ));
    }
    public static void recording_read_record_re_record(String ft) {
        commonInput(new AnalysisEventItem("recording-read-record", "re-record", ft, "", "" ));
    }
    public static void recording_read_record_read_rec_show(String ft) {
        commonInput(new AnalysisEventItem("recording-read-record", "read_rec_show", ft, "", "" ));
    }
    public static void recording_read_record_record(String ft) {
        commonInput(new AnalysisEventItem("recording-read-record", "record", ft, "", "" ));
    }
    public static void recording_read_record_record_cacel(String ft) {
        commonInput(new AnalysisEventItem("recording-read-record", "finsh", ft, "", "" ));
    }
    public static void recording_read_record_record_complete(String ft) {
        commonInput(new AnalysisEventItem("recording-read-record", "record-complete", ft, "", "" ));
    }
    public static void recording_read_record_show() {
        commonInput(new AnalysisEventItem("recording-read-record", "show", "", "", "" ));
    }
    //-----------录音-保存-----------
    public static void recording_read_save_audio_click(String ft) {
        // recording-read-save events forward ft; back is bare.
        commonInput(new AnalysisEventItem("recording-read-save", "audio-click", ft, "", "" ));
    }
    public static void recording_read_save_back() {
        commonInput(new AnalysisEventItem("recording-read-save", "back", "", "", "" ));
    }
    public static void recording_read_save_edit_touxiang(String ft) {
        commonInput(new AnalysisEventItem("recording-read-save", "edit-touxiang", ft, "", "" ));
    }
    public static void recording_read_save_re_record_after_record(String ft) {
        commonInput(new AnalysisEventItem("recording-read-save", "re-record-after-record", ft, "", "" ));
    }
    public static void recording_read_save_rec_save_show(String ft) {
        commonInput(new AnalysisEventItem("recording-read-save", "rec_save_show", ft, "", "" ));
    }
    public static void recording_read_save_record_save(String ft) {
        commonInput(new AnalysisEventItem("recording-read-save", "record-save", ft, "", "" ));
    }
    public static void recording_read_save_touxiang_click(String ft) {
        commonInput(new AnalysisEventItem("recording-read-save", "touxiang-click", ft, "", "" ));
    }
    //-----------录音-分享-----------
    public static void recording_read_share_audio_click(String ft) {
        // recording-read-share events forward ft; back is bare.
        commonInput(new AnalysisEventItem("recording-read-share", "audio-click", ft, "", "" ));
    }
    public static void recording_read_share_back() {
        commonInput(new AnalysisEventItem("recording-read-share", "back", "", "", "" ));
    }
    public static void recording_read_share_record_share(String ft) {
        commonInput(new AnalysisEventItem("recording-read-share", "record-share", ft, "", "" ));
    }
    public static void recording_read_share_record_share_success(String ft) {
        commonInput(new AnalysisEventItem("recording-read-share", "record-share-success", ft, "", "" ));
    }
    public static void recording_read_share_show(String ft) {
        commonInput(new AnalysisEventItem("recording-read-share", "show", ft, "", "" ));
    }
    //-----------录音-开始-----------
    public static void recording_read_start_go_to_rec_center(String ft) {
        // recording-read-start events forward ft. The show handler records under the rec_ready
        // key.
        commonInput(new AnalysisEventItem("recording-read-start", "go_to_rec_center", ft, "", "" ));
    }
    public static void recording_read_start_rec_show(String ft) {
        commonInput(new AnalysisEventItem("recording-read-start", "rec_ready", ft, "", "" ));
    }
    public static void recording_read_start_start_record(String ft) {
        commonInput(new AnalysisEventItem("recording-read-start", "start-record", ft, "", "" ));
    }

    //-----------注册-----------
    public static void register_cancel_back(String ft) {
        // register events forward ft; sex_show is bare.
        commonInput(new AnalysisEventItem("register", "cancel_back", ft, "", "" ));
    }
    public static void register_complete(String ft) {
        commonInput(new AnalysisEventItem("register", "complete", ft, "", "" ));
    }
    public static void register_label_click(String ft) {
        commonInput(new AnalysisEventItem("register", "label_click", ft, "", "" ));
    }
    public static void register_sex_show() {
        commonInput(new AnalysisEventItem("register", "sex_show", "", "", "" ));
    }
    public static void register_show(String ft) {
        commonInput(new AnalysisEventItem("register", "show", ft, "", "" ));
    }
    public static void register_skip_click(String ft) {
        commonInput(new AnalysisEventItem("register", "skip_click", ft, "", "" ));
    }
    public static void register_story_click(String ft) {
        commonInput(new AnalysisEventItem("register", "story_click", ft, "", "" ));
    }

    public static void special_folder_click(String clickType) {
        // click_type passes through under them_detail with the fold_click event.
        JsonObject object = new JsonObject();
        object.addProperty("click_type", clickType);
        commonInput(new AnalysisEventItem("them_detail", "fold_click", object.toString(), "", "" ));
    }

    //-----------故事文稿-----------
    public static void story_manuscript_ad_click(String ft) {
        // story_manuscript events each forward ft unchanged.
        commonInput(new AnalysisEventItem("story_manuscript", "ad_click", ft, "", "" ));
    }
    public static void story_manuscript_audio_click(String ft) {
        commonInput(new AnalysisEventItem("story_manuscript", "audio_click", ft, "", "" ));
    }
    public static void story_manuscript_high_definition_pic_down(String ft) {
        commonInput(new AnalysisEventItem("story_manuscript", "high_definition_pic_down", ft, "", "" ));
    }
    public static void story_manuscript_high_definition_pic_get(String ft) {
        commonInput(new AnalysisEventItem("story_manuscript", "high_definition_pic_get", ft, "", "" ));
    }
    public static void story_manuscript_msg_all_click(String ft) {
        commonInput(new AnalysisEventItem("story_manuscript", "msg_all_click", ft, "", "" ));
    }
    public static void story_manuscript_msg_click(String ft) {
        commonInput(new AnalysisEventItem("story_manuscript", "msg_click", ft, "", "" ));
    }
    public static void story_manuscript_pic_click(String ft) {
        commonInput(new AnalysisEventItem("story_manuscript", "pic_click", ft, "", "" ));
    }
    public static void story_manuscript_text_ready(String ft) {
        commonInput(new AnalysisEventItem("story_manuscript", "text_ready", ft, "", "" ));
    }

    //-----------讨论详情-----------
    public static void talk_detail_comment(String ft) {
        // talk_detail events forward ft raw. delete_comment shares its key with
        // discuss_delete_comment, which sends a JSON payload instead.
        commonInput(new AnalysisEventItem("talk_detail", "comment", ft, "", "" ));
    }
    public static void talk_detail_create_talk(String ft) {
        commonInput(new AnalysisEventItem("talk_detail", "create_talk", ft, "", "" ));
    }
    public static void talk_detail_del_comment(String ft) {
        commonInput(new AnalysisEventItem("talk_detail", "delete_comment", ft, "", "" ));
    }
    public static void talk_detail_like(String ft) {
        commonInput(new AnalysisEventItem("talk_detail", "like", ft, "", "" ));
    }
    public static void talk_detail_mcores_click(String ft) {
        commonInput(new AnalysisEventItem("talk_detail", "mcores_click", ft, "", "" ));
    }
    public static void talk_detail_show(String ft) {
        commonInput(new AnalysisEventItem("talk_detail", "show", ft, "", "" ));
    }
    public static void talk_detail_work_check(String ft) {
        commonInput(new AnalysisEventItem("talk_detail", "work_check", ft, "", "" ));
    }

    //-----------专题详情-----------
    public static void theme_detail_banner_click(String ft) {
        // them_detail events forward ft. like_click below also fills the fourth argument with a
        // fixed label.
        commonInput(new AnalysisEventItem("them_detail", "banner_click", ft, "", "" ));
    }
    public static void theme_detail_content_click(String ft) {
        commonInput(new AnalysisEventItem("them_detail", "content_click", ft, "", "" ));
    }
    public static void theme_detail_download_click(String ft) {
        commonInput(new AnalysisEventItem("them_detail", "download_click", ft, "", "" ));
    }
    public static void theme_detail_like_click(String ft) {
        commonInput(new AnalysisEventItem("them_detail", "like_click", ft, "专题详情", "" ));
    }
    public static void theme_detail_more_comment(String ft) {
        commonInput(new AnalysisEventItem("them_detail", "more_comment", ft, "", "" ));
    }
    public static void theme_detail_show(String ft) {
        commonInput(new AnalysisEventItem("them_detail", "show", ft, "", "" ));
    }

    //-----------定时关闭-----------
    private static void timeoff(String ft) {
        // Records the caller's text under the timeoff group. The two public variants below send
        // fixed labels instead.
        commonInput(new AnalysisEventItem("timeoff", "timeoff", ft, "", "" ));
    }
    public static void timeoffShow() {
        commonInput(new AnalysisEventItem("timeoff", "show", "", "", "" ));
    }
    public static void timeoff_Sleepshi() {
        commonInput(new AnalysisEventItem("timeoff", "timeoff", "设置了睡前诗", "", "" ));
    }
    public static void timeoff_noopen() {
        commonInput(new AnalysisEventItem("timeoff", "timeoff", "不开启", "", "" ));
    }

    //-----------摸一摸页面-----------
    public static void touch_back() {
        // touch and touch-result events: the click handlers forward ft, and back and show are
        // bare.
        commonInput(new AnalysisEventItem("touch", "back", "", "", "" ));
    }
    public static void touch_result_click_ablum(String ft) {
        commonInput(new AnalysisEventItem("touch-result", "click-album", ft, "", "" ));
    }
    public static void touch_result_click_story(String ft) {
        commonInput(new AnalysisEventItem("touch-result", "click-story", ft, "", "" ));
    }
    public static void touch_result_show() {
        commonInput(new AnalysisEventItem("touch-result", "show", "", "", "" ));
    }
    public static void touch_show() {
        commonInput(new AnalysisEventItem("touch", "show", "", "", "" ));
    }

    //-----------知识卡片，未登录时 user_id 为 -1-----------
    public static void v350_download_story(int abId, String zhishiDate, int contentId, String contentType, int subscript) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        // The user id lookup sits inside the try. A failure while reading the logged-in user drops
        // the whole event rather than keeping the -1 fallback.
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            json.put("ab_id", abId);
            json.put("zhishi_date", zhishiDate);
            json.put("content_id", contentId);
            json.put("content_type", contentType);
            json.put("subscript", subscript);
            json.put("user_id", userId);
            // The ranking_click key is shared with v350_ranking_click, v350_story_click and
            // v350_zhishi_card_click, so consumers must tell them apart by the payload keys
            // present.
            commonInput(new AnalysisEventItem("zhishi_deatil", "ranking_click", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_home_zhishi_card_click(int abId, boolean isListen, String zhishiDate) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            json.put("ab_id", abId);
            // is_listen holds one of two fixed labels chosen by isListen. The event is recorded
            // under the home group.
            json.put("is_listen", isListen ? "是" : "否");
            json.put("zhishi_date", zhishiDate);
            json.put("user_id", userId);
            commonInput(new AnalysisEventItem("home", "zhishi_card_click", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_qinzi_zhishi_story_click(String zhishiDate, int abId, int contentId, String contentType, int subscript) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            // Records under parenting-home with the date, the ids, subscript and the resolved user
            // id.
            json.put("zhishi_date", zhishiDate);
            json.put("ab_id", abId);
            json.put("content_id", contentId);
            json.put("content_type", contentType);
            json.put("subscript", subscript);
            json.put("user_id", userId);
            commonInput(new AnalysisEventItem("parenting-home", "zhishi_story_click", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_ranking_click(int abId, String zhishiDate, boolean isDesc) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            json.put("ab_id", abId);
            json.put("zhishi_date", zhishiDate);
            // ranking is DESC when isDesc is true and ASC otherwise.
            json.put("ranking", isDesc ? "DESC" : "ASC");
            json.put("user_id", userId);
            commonInput(new AnalysisEventItem("zhishi_deatil", "ranking_click", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_rss_click(int abId, boolean isRss, String zhishiDate) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            json.put("ab_id", abId);
            json.put("zhishi_date", zhishiDate);
            json.put("user_id", userId);
            // type is 1 when isRss is true and 2 otherwise.
            json.put("type", isRss ? 1 : 2);
            commonInput(new AnalysisEventItem("zhishi_deatil", "rss_click", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_search_audio() {
        // Bare event under the home group; no user id is attached.
        commonInput(new AnalysisEventItem("home", "search_audio", "", "", "" ));
    }
    public static void v350_story_click(int abId, String zhishiDate, int contentId, String contentType, int subscript) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            json.put("ab_id", abId);
            json.put("zhishi_date", zhishiDate);
            json.put("content_id", contentId);
            json.put("content_type", contentType);
            json.put("subscript", subscript);
            json.put("user_id", userId);
            // The payload carries ab_id, zhishi_date, content_id, content_type, subscript and
            // user_id.
            commonInput(new AnalysisEventItem("zhishi_deatil", "ranking_click", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_zhishi_card_click(int abId, String zhishiDate) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            json.put("ab_id", abId);
            json.put("zhishi_date", zhishiDate);
            json.put("user_id", userId);
            // Payload of ab_id, zhishi_date and user_id under ranking_click.
            commonInput(new AnalysisEventItem("zhishi_deatil", "ranking_click", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_zhishi_card_close(String zhishiDate) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            // The close and download handlers for the card detail carry only the date and the user
            // id.
            json.put("zhishi_date", zhishiDate);
            json.put("user_id", userId);
            commonInput(new AnalysisEventItem("zhishi_card_detail", "close", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_zhishi_card_download_pic_click(String zhishiDate) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            json.put("zhishi_date", zhishiDate);
            json.put("user_id", userId);
            commonInput(new AnalysisEventItem("zhishi_card_detail", "download_pic_click", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_zhishi_card_share_click(int abId, String zhishiDate, String type) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            json.put("zhishi_date", zhishiDate);
            // type passes through. The event is recorded as share-channel under
            // zhishi_card_detail.
            json.put("type", type);
            json.put("user_id", userId);
            json.put("ab_id", abId);
            commonInput(new AnalysisEventItem("zhishi_card_detail", "share-channel", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_zhishi_card_show(String zhishiDate) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            // Recorded as zhishi_card_show with only the date and the user id.
            json.put("zhishi_date", zhishiDate);
            json.put("user_id", userId);
            commonInput(new AnalysisEventItem("zhishi_card_detail", "zhishi_card_show", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_zhishi_lock_click(int abId, String zhishiDate) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            // Recorded under the home group with the ab_id, the user id and the date.
            json.put("ab_id", abId);
            json.put("user_id", userId);
            json.put("zhishi_date", zhishiDate);
            commonInput(new AnalysisEventItem("home", "zhishi_lock_click", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_zhishi_more_click(int abId, String zhishiDate) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            // Recorded under home as zhishi_more_click.
            json.put("ab_id", abId);
            json.put("zhishi_date", zhishiDate);
            json.put("user_id", userId);
            commonInput(new AnalysisEventItem("home", "zhishi_more_click", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_zhishi_parenting_home_ready(boolean isZhishiShow) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            // is_zhishi_show is Y or N. No date or ab_id is attached.
            json.put("is_zhishi_show", isZhishiShow ? "Y" : "N");
            json.put("user_id", userId);
            commonInput(new AnalysisEventItem("parenting-home", "parenting_home_ready", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_zhishi_play_click(int abId, String zhishiDate, boolean isPlay) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            json.put("ab_id", abId);
            json.put("zhishi_date", zhishiDate);
            // type is play for true and pause for false, under the home group.
            json.put("type", isPlay ? "play" : "pause");
            json.put("user_id", userId);
            commonInput(new AnalysisEventItem("home", "zhishi_play_click", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_zhishi_ready(int abId, String zhishiDate) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            // Readiness payload for the detail group: ab_id, date and user id.
            json.put("ab_id", abId);
            json.put("zhishi_date", zhishiDate);
            json.put("user_id", userId);
            commonInput(new AnalysisEventItem("zhishi_deatil", "zhishi_ready", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void v350_zhishi_story_click(int contentId, String contentType, String zhishiDate) {
        JSONObject json = new JSONObject();
        String userId = "-1";
        try {
            if (KaishuApplication.isLogined()) {
                userId = KaishuApplication.getMasterUser().getUserid();
            }
            // Unlike v350_story_click, there is no ab_id or subscript here, and the event is
            // recorded under home instead of the detail group.
            json.put("zhishi_date", zhishiDate);
            json.put("content_id", contentId);
            json.put("content_type", contentType);
            json.put("user_id", userId);
            commonInput(new AnalysisEventItem("home", "zhishi_story_click", json.toString(), "", "" ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
