/*
 * Runs the launch splash screen: it binds the download and music services, records first-launch
 * and daily banner state in SPUtils, and picks a background. tokenLogic then fetches a session
 * token when none is stored and calls requestIsSkipInterface. Its callbacks either take the banner
 * path (doSomeThinglzm, getSplashData, countdown) or, when the launch URI matched a deep-link key,
 * route with dispatchActivity2. The default exit is the GO_NEXT_FROM_SLASH message, which
 * InnerHandler acts on once and which leads to goFromSlash and the user-info page. Deep-link
 * targets open through delayed runnables, and each target opener is guarded by haveStartActivity.
 */
package com.ks.kaishustory.pages.firstenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.ChannelRebate;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AESPublicBean;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AdBanner;
import com.ks.kaishustory.bean.AdBannerListData;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SessionTokenDeviceIdBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.firstinstall.IsSkipInfo;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.list.SmallKnowledgeMoreListActivity;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.list.TagStoryListActivity;
import com.ks.kaishustory.pages.login.activity.FillInUserInfoActivity;
import com.ks.kaishustory.pages.simple.AllVipProductActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.receiver.NetWorkChangeReceiver;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.screenshot.MonitorScreenShotBackgroundService;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.TokenUtil;
import com.kszhy.http.okhttp.request.RequestCall;
import com.liulishuo.filedownloader.FileDownloader;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class FirstActivity extends KSAbstractActivity {

    /**
     * Message code that InnerHandler handles; the timer, the skip button, the error callbacks and
     * the short exits in doSomeThinglzm all send this same code to take the default route.
     */
    static final int GO_NEXT_FROM_SLASH = 100; //离开闪屏页
    /**
     * Delay of 2000 ms before the default route when no banner is shown, so the splash background
     * stays on screen that long.
     */
    private final int WAIT_MILLIS = 2 * 1000;

    /**
     * Keys are matched as substrings of the whole launch URI string, not as exact path segments,
     * so check order matters: "mmwk" is also contained in "mmwkKnowledgePage", which is why
     * dispatchActivity2 excludes the longer key from the mmwk branch.
     */
    public static final String SCHEMAJUMP_HOME = "home";
    public static final String SCHEMAJUMP_MMWK = "mmwk";
    public static final String SCHEMAJUMP_MYPAGE = "myPage";
    public static final String SCHEMAJUMP_VIPLIST = "vipList";
    public static final String SCHEMAJUMP_TAGLIST = "tagList";
    public static final String SCHEMAJUMP_DETAILPAGE = "detailPage";
    public static final String SCHEMAJUMP_STORYLIST = "storyList";
    public static final String SCHEMAJUMP_PLAYER = "player";
    public static final String SCHEMAJUMP_LITTLEKNOWLEDGEPAGE = "littleKnowledgePage";
    public static final String SCHEMAJUMP_MMWKKNOWLEDGEPAGE = "mmwkKnowledgePage";
    public static final String SCHEMAJUMP_ACTIVITYDEEPLINK = "activitydeeplink";
    public static final String SCHEMAJUMP_FEATURE = "feature";

    /**
     * Holds the activity weakly so messages and runnables queued here do not keep a finished
     * splash reachable.
     */
    InnerHandler mHandler = new InnerHandler(new WeakReference<FirstActivity>(this));
    /**
     * Persisted launch counter kept as a string; "" means the splash has never been left before,
     * and goFromSlash writes "1" and then increments it, so "3" becomes "4".
     */
    private String mLoginNumber;
    /**
     * Set by the first target opener that runs; later openers return at once, so two routing
     * callbacks cannot start two screens.
     */
    private boolean haveStartActivity = false;
    /**
     * Set after the first GO_NEXT_FROM_SLASH is handled, so InnerHandler drops any later copy from
     * the timer, skip button or callbacks.
     */
    boolean hasSendMsg;

    private SimpleDraweeView mBannerIv;
    private TextView mTimeDownTv;
    /**
     * Banner shows so far today: reset to 1 on a new day and incremented after each shown banner,
     * and once above 3 on the same day the banner request is skipped. Example: shows on three
     * launches raise it 1 to 2 to 3 to 4, and the fourth launch that day skips the request.
     */
    private int bannerShowTimes;
    /**
     * True only when a previous show time exists and falls on today's date; false on the very
     * first launch because the stored time defaults to 0.
     */
    private boolean isSampleDay;//是否同一天

    private boolean isFirstPushData = false;
    private boolean isFirstPushChanner = false;

    @Override
    protected void setContentViewBefore() {
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected String getUmPageName() {
        return "\u95ea\u5c4f\u9875\u9762";
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    /**
     * True when the launch URI contains any deep-link key; the skip callbacks use it to choose
     * between the banner path and dispatchActivity2, and initView is told to skip initView3.
     */
    boolean bDispatchActivity=false;

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Service binding and network-state sync are wrapped so a failure there is only printed
        // and the splash flow still continues.
        try{
            FileDownloader.getImpl().bindService();
            initMusicService();

            // 初始化一次网络状态
            NetWorkChangeReceiver.syncNetState();
        }catch (Exception e){
            e.printStackTrace();
        }

        //检测登录界面的显示
        mLoginNumber = (String) SPUtils.get("LOGIN_NUMBER", "");
        // An empty counter means this is the first pass through the splash, so the first-open time
        // is stored here before goFromSlash later changes the counter.
        if ("".equals(mLoginNumber)) {
            //第一次进入应用的时间
            SPUtils.put("key_app_first_open_time", System.currentTimeMillis());
        }

        bannerShowTimes = (int) SPUtils.get("start_page_banner_show_times",1);
        long lastTime = (long) SPUtils.get("start_page_banner_lastest_show_time",0L);
        long currentTime = System.currentTimeMillis();
        // A new day, or no recorded show, resets the persisted counter to 1, so the daily limit in
        // doSomeThinglzm counts only today's shows.
        if (lastTime <= 0){
            isSampleDay = false;
        } else {
            isSampleDay = CommonUtils.isSameDate(new Date(lastTime),new Date(currentTime));
        }

        if (!isSampleDay){
            bannerShowTimes = 1;
            SPUtils.put("start_page_banner_show_times",bannerShowTimes);
        }

        initView2();

        // On a deep-link launch initView3 is skipped and mBannerIv and mTimeDownTv stay unset;
        // this holds because getSplashData is reached only through doSomeThinglzm, which runs only
        // when bDispatchActivity is false.
        bDispatchActivity = dispatchActivity();
        if (!bDispatchActivity){
            initView3();
        }

        // Starts the network chain whose callbacks decide where the splash goes next.
        tokenLogic();

        Intent intent1 = new Intent(FirstActivity.this, MonitorScreenShotBackgroundService.class);
        startService(intent1);
    }

    /**
     * Only classifies the URI: it returns true if any key appears, checking in the same order as
     * dispatchActivity2, but opens nothing. A true result does not promise that dispatchActivity2
     * will succeed; a missing or non-numeric id there can still yield false and the default route.
     */
    private boolean dispatchActivity(){
        Intent getIntent = getIntent();
        Uri uri = getIntent.getData();
        if (uri != null) {
            String str = uri.toString();
            if (!TextUtils.isEmpty(str)){
                if (str.contains(SCHEMAJUMP_HOME)){
                    return true;
                } else if (str.contains(SCHEMAJUMP_MMWK)){
                    return true;
                } else if (str.contains(SCHEMAJUMP_MYPAGE)){
                    return true;
                } else if (str.contains(SCHEMAJUMP_VIPLIST)){
                    return true;
                } else if (str.contains(SCHEMAJUMP_TAGLIST)){
                    return true;
                } else if (str.contains(SCHEMAJUMP_DETAILPAGE)){
                    return true;
                } else if (str.contains(SCHEMAJUMP_STORYLIST)){
                    return true;
                } else if (str.contains(SCHEMAJUMP_PLAYER)){
                    return true;
                } else if (str.contains(SCHEMAJUMP_LITTLEKNOWLEDGEPAGE)){
                    return true;
                } else if (str.contains(SCHEMAJUMP_MMWKKNOWLEDGEPAGE)){
                    return true;
                } else if (str.contains(SCHEMAJUMP_ACTIVITYDEEPLINK)){
                    return true;
                } else if (str.contains(SCHEMAJUMP_FEATURE)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the matching target and returns true, or returns false so the caller sends
     * GO_NEXT_FROM_SLASH. Tab, list and detail targets wait 1000 ms through the delayed openers,
     * the activity link waits 500 ms, and player, feature and knowledge targets open at once.
     * Example: a URI containing "mmwkKnowledgePage?id=5" fails the mmwk tab check and reaches the
     * last knowledge branch, which opens the list with id 5 and that branch's fixed title when
     * none is given.
     */
    private boolean dispatchActivity2(){
        Intent getIntent = getIntent();
        Uri uri = getIntent.getData();
        if (uri != null){
            String str = uri.toString();
            if (!TextUtils.isEmpty(str)){
                if (str.contains(SCHEMAJUMP_HOME)){
                    // Tab index 0 for home; the mmwk and myPage branches below open tabs 2 and 3
                    // of MainTabActivity.
                    gotoMainTabActivity(0,1000L);
                    return true;
                } else if (str.contains(SCHEMAJUMP_MMWK) && !str.contains(SCHEMAJUMP_MMWKKNOWLEDGEPAGE)){
                    gotoMainTabActivity(2,1000L);
                    return true;
                } else if (str.contains(SCHEMAJUMP_MYPAGE)){
                    gotoMainTabActivity(3,1000L);
                    return true;
                } else if (str.contains(SCHEMAJUMP_VIPLIST)){
                    gotoVipListActivity(1000);
                    return true;
                } else if (str.contains(SCHEMAJUMP_TAGLIST)){
                    // Parse failures in the branches below are swallowed and return false, so a
                    // malformed id or type leaves the caller to queue the default route.
                    try{
                        String id = uri.getQueryParameter("id");
                        String title = uri.getQueryParameter("title");
                        TagBean tagBean = new TagBean(id,title);
                        gotoTagActivity(tagBean,1000);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                } else if (str.contains(SCHEMAJUMP_DETAILPAGE)){
                    try{
                        String id = uri.getQueryParameter("id");
                        String title = uri.getQueryParameter("title");
                        String type = uri.getQueryParameter("type");
                        CommonProductsBean productsBean = new CommonProductsBean();
                        // A missing id or type hands null to parseInt, which throws
                        // NumberFormatException; the catch turns that into a false result.
                        productsBean.setProductid(Integer.parseInt(id));
                        productsBean.setProductname(title);
                        productsBean.setContenttype(Integer.parseInt(type));
                        gotoVipDetailActivity(productsBean,1000);
                        return true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return false;
                } else if (str.contains(SCHEMAJUMP_STORYLIST)){
                    try{
                        String id = uri.getQueryParameter("id");
                        String title = uri.getQueryParameter("title");
                        AblumBean albumData = new AblumBean();
                        albumData.setAblumid(Integer.parseInt(id));
                        albumData.setAblumname(title);
                        gotoStoryListActivity(albumData,1000);
                        return true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return false;
                } else if (str.contains(SCHEMAJUMP_PLAYER)){
                    // An empty id shows a toast and returns false; a non-numeric id throws, is
                    // caught, and the branch also returns false.
                    try{
                        String id = uri.getQueryParameter("id");
                        if (TextUtils.isEmpty(id)){
                            ToastUtil.showMessage("ID为空");
                            return false;
                        }else{
                            StoryBean storyBean = new StoryBean();
                            // Unlike the list branches, the player target opens immediately rather
                            // than through a delayed opener.
                            storyBean.setStoryid(Integer.parseInt(id));
                            gotoPlayerActivity(storyBean);
                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return false;
                } else if (str.contains(SCHEMAJUMP_LITTLEKNOWLEDGEPAGE)){
                    try{
                        String id = uri.getQueryParameter("id");
                        if (TextUtils.isEmpty(id)){
                            ToastUtil.showMessage("小知识id为空");
                            return false;
                        }else{
                            String titie = uri.getQueryParameter("title");
                            // A fixed title is used when the link carries none; the true flag
                            // here, and false in the mmwkKnowledgePage branch, is passed to
                            // SmallKnowledgeMoreListActivity as isLittleKnowledge.
                            titie = TextUtils.isEmpty(titie)?"故事小知识":titie;
                            gotoXiaozhishiActivity(id,titie,true);
                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return false;
                } else if (str.contains(SCHEMAJUMP_MMWKKNOWLEDGEPAGE)){
                    try{
                        String id = uri.getQueryParameter("id");
                        if (TextUtils.isEmpty(id)){
                            ToastUtil.showMessage("故事id为空");
                            return false;
                        }else{
                            String titie = uri.getQueryParameter("title");
                            titie = TextUtils.isEmpty(titie)?"亲子小知识":titie;
                            gotoXiaozhishiActivity(id,titie,false);
                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return false;
                } else if (str.contains(SCHEMAJUMP_ACTIVITYDEEPLINK)){
                    try{
                        String link = uri.getQueryParameter("link");
                        if (TextUtils.isEmpty(link)){
                            ToastUtil.showMessage("链接为空");
                            return false;
                        }else{
                            String titie = uri.getQueryParameter("title");
                            titie = TextUtils.isEmpty(titie)?"":titie;
                            // The link parameter is Base64 text decoded with default flags;
                            // malformed input throws IllegalArgumentException, which is caught
                            // below with a false result. The decoded string goes to
                            // MainTabActivity after 500 ms.
                            String s = new String(Base64.decode(link,0));
                            gotoMainTabActivity(s,500);
                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return false;
                } else if (str.contains(SCHEMAJUMP_FEATURE)){
                    try{
                        String id = uri.getQueryParameter("id");
                        if (TextUtils.isEmpty(id)){
                            ToastUtil.showMessage("ID为空");
                            return false;
                        }else{
                            StoryBean storyBean = new StoryBean();
                            // Same handling as the player branch: the feature id is opened as a
                            // story id.
                            storyBean.setStoryid(Integer.parseInt(id));
                            gotoPlayerActivity(storyBean);
                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * 开始做一些事情
     */
    private void doSomeThinglzm() {
        // Chooses between a quick exit and the banner request. The page counts are stored as
        // strings; needSelect holds when the gender page opened at most twice and the birth page
        // fewer than twice, so "2" and "1" give true while "3" and "0" give false. New users and
        // needSelect leave after 100 ms, a launch past the daily limit leaves after WAIT_MILLIS
        // without a request, and otherwise getSplashData decides. A non-numeric count lands in the
        // catch and also leaves after 100 ms.
        try{
            String gender_count = (String) SPUtils.get("key_select_gender_page_open_count","0");
            String birth_count = (String) SPUtils.get("key_select_birth_page_open_count","0");
            int geCount = Integer.parseInt(gender_count);
            int birthCount = Integer.parseInt(birth_count);
            boolean needSelect = false;
            if (geCount <= 2 && birthCount < 2){
                needSelect = true;
            }
            if (mLoginNumber.equals("") || needSelect){
                mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, 100);
            }else{
                //开始申请内容
                if (isSampleDay && bannerShowTimes > 3){
                    mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
                    return;
                }

                if (isFirstPushData && isFirstPushChanner){
                    mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
                    return;
                }
                getSplashData();

            }
        }catch (Exception e){
            mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, 100);
        }
    }

    private void initMusicService() {
        MusicServiceUtil.bindMusicService(null);
    }

    private void initView2() {
        SimpleDraweeView mBackImageView = findViewById(R.id.splash_background);
        // The first-ever launch (empty counter) gets guide_3 as its background, later launches get
        // bg_splash.
        final int splashBg = TextUtils.isEmpty(mLoginNumber) ? R.drawable.guide_3 : R.drawable.bg_splash;

        if (mBackImageView != null)
            mBackImageView.setImageResource(splashBg);
    }

    private void initView3() {
        mBannerIv = findViewById(R.id.splash_banner_iv);
        // The tag holds the AdBannerListData set in getSplashData, so taps before data loads do
        // nothing. A valid tap stores the first banner in MainTabActivity's static field and opens
        // tab 0 directly, bypassing goFromSlash, so the launch counter is not incremented on this
        // path.
        mBannerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdBannerListData listData = (AdBannerListData) v.getTag();
                if (null != listData && null != listData.result.list && !listData.result.list.isEmpty()) {
                    AdBanner data = listData.result.list.get(0);
                    if (null != data) {
                        AnalysisBehaviorPointRecoder.startup_click_link(data.title);
                        MainTabActivity.mAdbannerDataFromFirstActivity=data;
                        gotoMainTabActivity();
                    }
                }
            }
        });

        mTimeDownTv = findViewById(R.id.splash_time_down_tv);
        // Skip sends the default-route message at once; its tag is the shown banner, read here
        // only for the analytics title.
        mTimeDownTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdBanner data = (AdBanner) v.getTag();
                if (null != data){
                    AnalysisBehaviorPointRecoder.startup_skip(data.title);
                }
                mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
            }
        });
    }

    /***
     * 闪屏数据获取
     */
    private void getSplashData(){
        // Requests the start-page banner. Only the first list entry is considered, and it is shown
        // only with a non-empty image URL and a type KaishuJumpUtils supports. In that case both
        // views become visible, the tags feed the click handlers, the countdown starts and the
        // show time and count are persisted. Any other response schedules the default route after
        // WAIT_MILLIS, onError does the same after that delay, and netError sends it immediately.
        HttpRequestHelper.getStartPageData(new StringCallbackRequestCall() {

            // Handles a response that is already an object, reading the banner list from a.list,
            // whereas the string overload below parses the text and reads a.result.list.
            public PublicUseBean onResponse(Object response) {
                AdBannerListData a = (AdBannerListData)response;
                if (a != null && a.errcode == 0 && a.list != null && a.list.size() > 0) {
                    List < AdBanner > annoList = a.list;
                    if (null != annoList && !annoList.isEmpty()) {
                        AdBanner banner = annoList.get(0);
                        boolean isSupport = KaishuJumpUtils.isSupportedType(banner.contenttype, banner.contentid);
                        String url = banner.imgurl;
                        if (!TextUtils.isEmpty(url) && isSupport) {
                            AnalysisBehaviorPointRecoder.startup_show(banner.title);
                            //请求成功 并可能显示广告了
                            mBannerIv.setVisibility(View.VISIBLE);
                            mTimeDownTv.setVisibility(View.VISIBLE);
                            //数据装载
                            mBannerIv.setTag(a);
                            mTimeDownTv.setTag(banner);

                            if (!TextUtils.isEmpty(url)) {
                                mBannerIv.setImageURI(Uri.parse(url));
                            }

                            // Once a banner is shown no delayed message is queued here, so the
                            // countdown, the skip button or a banner tap is what leaves the
                            // splash.
                            if (null != mTimer) mTimer.start();

                            //广告播出记录
                            SPUtils.put("start_page_banner_lastest_show_time", System.currentTimeMillis());
                            bannerShowTimes ++;
                            SPUtils.put("start_page_banner_show_times",bannerShowTimes);
                            return a;
                        }
                    }
                }

                //正常进入默认页面
                mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
                return a;
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                AdBannerListData a = AdBannerListData.parse(response);

                if (a != null && a.errcode == 0) {
                    List < AdBanner > annoList = a.result.list;
                    if (null != annoList && !annoList.isEmpty()) {
                        AdBanner banner = annoList.get(0);
                        boolean isSupport = KaishuJumpUtils.isSupportedType(banner.contenttype, banner.contentid);
                        String url = banner.imgurl;
                        if (!TextUtils.isEmpty(url) && isSupport) {
                            AnalysisBehaviorPointRecoder.startup_show(banner.title);
                            //请求成功 并可能显示广告了
                            mBannerIv.setVisibility(View.VISIBLE);
                            mTimeDownTv.setVisibility(View.VISIBLE);
                            //数据装载
                            mBannerIv.setTag(a);
                            mTimeDownTv.setTag(banner);

                            if (!TextUtils.isEmpty(url)) {
                                mBannerIv.setImageURI(Uri.parse(url));
                            }

                            if (null != mTimer) mTimer.start();

                            //广告播出记录
                            SPUtils.put("start_page_banner_lastest_show_time", System.currentTimeMillis());
                            bannerShowTimes ++;
                            SPUtils.put("start_page_banner_show_times",bannerShowTimes);
                            return a;
                        }
                    }
                }

                //正常进入默认页面
                mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);
                return a;
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                super.onError(call, e, id);

                //正常进入默认页面
                mHandler.sendEmptyMessageDelayed(GO_NEXT_FROM_SLASH, WAIT_MILLIS);

            }

            @Override
            public void netError() {
                mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
            }

        }, this );

    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending ticks from updating the label and sending messages after the
        // activity is gone.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 正常进入默认页面
     */
    private void goFromSlash() {
        // Removing queued copies keeps another default-route message from arriving, alongside the
        // hasSendMsg flag. The counter goes from "" to "1" or from n to n+1, then the user-info
        // page opens whatever the count. Unlike the target openers, this path does not check
        // haveStartActivity.
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        if (mLoginNumber.equals("")){
            SPUtils.put("LOGIN_NUMBER", "1");
        } else {
            //登录过
            SPUtils.put("LOGIN_NUMBER", String.valueOf(Integer.valueOf(mLoginNumber) + 1));
        }

        gotoFirstInstallActivity();
    }

    /**
     * 进入首次配置信息页
     */
    private void gotoFirstInstallActivity() {
        // Opens FillInUserInfoActivity and finishes the splash.
        CommonUtils.startActivity(FillInUserInfoActivity.class, context);
        finish();
    }

    /**
     * 进入到MainTabActivity
     */
    private void gotoMainTabActivity() {
        gotoMainTabActivity(0);
    }

    private void gotoMainTabActivity(int index) {
        // Pattern shared by the immediate openers: the flag lets only the first caller proceed,
        // and finish closes the splash after the target starts.
        if (haveStartActivity) return;
        haveStartActivity = true;
        MainTabActivity.startActivity(getContext(),index);
        finish();
    }

    private void gotoMainTabActivity(int index, long time){
        if(mHandler ==null){
            return;
        }
        // Pattern shared by the delayed openers: queued default-route messages are dropped so they
        // cannot open the user-info page first, then the immediate opener runs after time ms on
        // the handler's thread.
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoMainTabActivity(index);
            }
        },time);
    }

    private void gotoMainTabActivity(String s){
        if (haveStartActivity) return;
        haveStartActivity = true;
        MainTabActivity.startActivity(getContext(),s);
        finish();
    }

    private void gotoMainTabActivity(String s, long time){
        if(mHandler ==null){
            return;
        }
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoMainTabActivity(s);
            }
        },time);
    }

    private void gotoVipListActivity(){
        if (haveStartActivity) return;
        haveStartActivity = true;
        CommonUtils.startActivity(AllVipProductActivity.class, getContext());
        finish();
    }

    private void gotoVipListActivity(long time ){
        if(mHandler ==null){
            return;
        }
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoVipListActivity();
            }
        },time);
    }

    private void gotoTagActivity(TagBean tagBean){
        if (haveStartActivity) return;
        haveStartActivity = true;
        TagStoryListActivity.startActivity(getContext(),tagBean);
        finish();
    }

    private void gotoTagActivity(TagBean tagBean , long time ){
        if(mHandler ==null){
            return;
        }
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoTagActivity(tagBean);
            }
        },time);
    }

    private void gotoVipDetailActivity(CommonProductsBean commonProductsBean){
        if (haveStartActivity) return;
        haveStartActivity = true;
        VipProductDetailActivity.startActivity(getContext(),commonProductsBean,null,"firstActivity");
        finish();
    }

    private void gotoVipDetailActivity(CommonProductsBean commonProductsBean , long time ){
        if(mHandler ==null){
            return;
        }
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoVipDetailActivity(commonProductsBean);
            }
        },time);
    }

    private void gotoStoryListActivity(AblumBean albumData){
        if (haveStartActivity) return;
        haveStartActivity = true;
        SystemAblumListActivity.startActivity(getContext(),albumData);
        finish();
    }

    private void gotoStoryListActivity(AblumBean albumData , long time ){
        if(mHandler ==null){
            return;
        }
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoStoryListActivity(albumData);
            }
        },time);
    }

    private void gotoPlayerActivity(StoryBean bean){
        // Sets the guard and hands the story id to CommonNetRepUtil.getGlobalStoryInfo; this
        // opener does not call finish itself.
        if (haveStartActivity) return;
        haveStartActivity = true;
        CommonNetRepUtil.getGlobalStoryInfo(context,bean.getStoryid(),false,true);
    }

    private void gotoPlayerActivity(StoryBean bean, long time ){
        if(mHandler ==null){
            return;
        }
        mHandler.removeMessages(GO_NEXT_FROM_SLASH);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoPlayerActivity(bean);
            }
        },time);
    }

    private void gotoXiaozhishiActivity(String id, String title , boolean isLittleKnowledge){
        // haveStartActivity is set before parseInt, so a non-numeric id throws into
        // dispatchActivity2's catch, which returns false; the default route still runs because
        // goFromSlash ignores that flag.
        if (haveStartActivity) return;
        haveStartActivity = true;
        SmallKnowledgeMoreListActivity.startActivity(getContext(), Integer.parseInt(id),title,isLittleKnowledge);
        finish();
    }

    /**
     * Acts only on GO_NEXT_FROM_SLASH and only while the activity is still reachable; a repeat
     * returns without reaching super, while other message codes fall through to Handler's default
     * handling.
     */
    static class InnerHandler extends Handler {

        WeakReference<FirstActivity> outActivity;

        InnerHandler(WeakReference<FirstActivity> outActivity) {
            this.outActivity = outActivity;
        }

        @Override
        public void handleMessage(Message msg) {

            if (outActivity != null){
                FirstActivity mActivity = outActivity.get();
                if(mActivity != null) {
                    switch (msg.what) {
                        case GO_NEXT_FROM_SLASH:
                            if (!mActivity.hasSendMsg) {
                                mActivity.goFromSlash();
                                mActivity.hasSendMsg = true;
                                break;
                            }
                            return;
                    }
                }
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Number shown on the skip label; it starts at 4 and drops by one per tick.
     */
    private int tempMids = 4;
    /**
     * Runs 5000 ms with 1000 ms ticks. CountDownTimer ticks once at start, so the label shows 4,
     * 3, 2, 1 about a second apart; the tick that shows 1 drops tempMids to 0 and sends the
     * message about 3 s in, and onFinish sends again at 5 s, which InnerHandler ignores.
     */
    private CountDownTimer mTimer = new CountDownTimer(5000 , 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            mTimeDownTv.setText("跳过 " + tempMids + "s");
            tempMids --;
            if (tempMids == 0)
                mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
        }

        @Override
        public void onFinish() {
            mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
        }
    };

    /**
     * Every outcome (network failure, error or response) moves the flow on: the splash/banner
     * route when there is no deep link, otherwise dispatchActivity2, and the default route when
     * that opens nothing.
     */
    private void requestIsSkipInterface() {

        HttpRequestHelper.getIsSkip(new StringCallbackRequestCall() {

            @Override
            public void netError() {
                super.netError();
                if (!bDispatchActivity){
                    doSomeThinglzm();
                }else if (!dispatchActivity2()){
                    mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (!bDispatchActivity){
                    doSomeThinglzm();
                }else if (!dispatchActivity2()){
                    mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
                }
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                // Stores the server's skip flags for the gender and birth pages; a missing result
                // or system block leaves the stored values unchanged.
                IsSkipInfo isSkipInfo = BeanParseUtil.parse(response, IsSkipInfo.class);
                if (isSkipInfo != null){
                    IsSkipInfo info = isSkipInfo.result;
                    if (null != info){
                        IsSkipInfo.SystemBean data = info.getSystem();
                        if (null != data){
                            SPUtils.put("key_gender_is_show_skip",data.isGenderPageShowSkip());
                            SPUtils.put("key_birth_is_show_skip",data.isBirthPageShowSkip());
                        }
                    }
                }
                if (!bDispatchActivity){
                    doSomeThinglzm();
                }else if (!dispatchActivity2()){
                    mHandler.sendEmptyMessage(GO_NEXT_FROM_SLASH);
                }

                return super.onResponse(call, response, id);
            }
        });

    }

    /**
     * Ensures a session token before routing. With none stored, the initialize response is
     * AES-decoded, and its token, device id and session code are saved when both layers report
     * errcode 0; the rights update, the rebate count and the skip request follow whatever the
     * outcome. In that branch requestIsSkipInterface is called only from onResponse. With a token
     * already stored, the skip request goes out first.
     */
    private void tokenLogic() {

        if (TextUtils.isEmpty(TokenUtil.getToken())) {
            HttpRequestHelper.requestInitialize(new StringCallbackRequestCall() {

                @Override
                public PublicUseBean onResponse(RequestCall call, String response, int id) {

                    AESPublicBean aesObj = AESPublicBean.parse(response);
                    SessionTokenDeviceIdBean sessionObj = null;

                    if (aesObj != null  && aesObj.result != null && aesObj.errcode == 0) {

                        String data = CommonNetRepUtil.aesDecoderResponse(aesObj.result.data);
                        sessionObj = SessionTokenDeviceIdBean.parse(data);

                        if (sessionObj != null  && sessionObj.result != null && sessionObj.errcode == 0) {
                            TokenUtil.putToken(sessionObj.result.getToken());
                            TokenUtil.putDeviceid(sessionObj.result.getDeviceid());
                            TokenUtil.putSessioncode(sessionObj.result.getSessioncode());
                        }

                    }
                    //更新一次用户的权益信息
                    CommonNetRepUtil.updateUserRightsInfo();
                    ChannelRebate.setRebateNum();
                    requestIsSkipInterface();

                    return sessionObj;
                }


            });
        }else{
            requestIsSkipInterface();
            CommonNetRepUtil.updateUserRightsInfo();
            ChannelRebate.setRebateNum();
        }

    }


}
