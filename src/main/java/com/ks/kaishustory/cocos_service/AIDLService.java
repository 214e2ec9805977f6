/*
 * Bridges a separate game runtime to the app over an AIDL binder so the game can save screenshots,
 * share images, start story playback, open product pages and report its versions. Every binder
 * method except the two that return values packs its string argument into a Message and posts it
 * to messageHandler. The handler runs on the thread that built the service, which is the main
 * thread, so UI, toasts and player calls happen there instead of on binder threads. Album playback
 * adds a network fetch and background parsing before control returns to the main thread.
 */
package com.ks.kaishustory.cocos_service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.IMyCocosInterface;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import okhttp3.Call;

import org.cocos2dx.data.GameVersion;

/**
 * Bound service whose only client-facing object is the stub returned from onBind; it keeps no
 * per-client state, and the lifecycle overrides only log.
 */
public class AIDLService extends Service {
    private static final String TAG = "AIDLService";

    /**
     * Message what codes shared between the stub's senders and the handler's switch; each binder
     * method maps to exactly one code, and showTT uses the literal 111 instead.
     */
    private static final int MSG_CAPTURN_PICANDSAVE = 601;
    private static final int MSG_SHARE_WECHAT = 603;
    private static final int MSG_SHARE_TIMELINE = 604;
    private static final int MSG_SHOW_STORYPLAYBYALBUMID = 605;
    private static final int MSG_SHOW_STORYPLAYBYSTORYID = 606;
    private static final int MSG_GAME_VERSION = 700;
    private static final int MSG_JUMP_GAME_PRODUCT = 701;
    private static final int MSG_ADDLIST_PLAY = 702;
    private static final int MSG_GAMEINTO_CALLBACK = 703;
    private static final int MSG_CLEAN_ENTRY = 704;

    /**
     * Defers to the default start behaviour, so starting the service with startService adds
     * nothing beyond logging.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, " AIDLService onBind() onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Parses a JSON field as an int and falls back to 0 on any failure, so "12" gives 12, while
     * "abc" or a missing field (null) gives 0 instead of throwing.
     */
    private int getValue(String str){
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Created during service construction without an explicit Looper, so it attaches to the main
     * thread's looper and serialises all game requests onto that thread.
     */
    private Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // The outer try keeps a bad payload, such as malformed JSON, from crashing the main
            // thread; it only prints the stack trace.
            try {
                switch (msg.what) {
                    // Saves an already written image file into the system gallery; the file must
                    // exist and be non-empty before anything is inserted.
                    case MSG_CAPTURN_PICANDSAVE:
                        String imgPath = msg.getData().getString("imgPath");
                        if (TextUtils.isEmpty(imgPath)) {
                            ToastUtil.showMessage("分享图片地址为空");
                            return;
                        }
                        File file = new File(imgPath);
                        if (file == null || !file.exists() || file.length() <= 0) {

                            ToastUtil.showMessage("图片保存失败");
                            break;
                        }
                        ToastUtil.showMessage("图片保存成功");
                        try {
                            // insertImage copies the file into the media store, and the scan
                            // broadcast that follows asks the media scanner to index the same
                            // path.
                            MediaStore.Images.Media.insertImage(getContentResolver(), imgPath, "sdfsdsdfsdfsdf", null);
                            Uri localUri = Uri.parse(imgPath);
                            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                            sendBroadcast(localIntent);
                            ToastUtil.showMessage("已保存到相册");
                        } catch (Exception e) {
                            ToastUtil.showMessage("保存异常");
                            e.printStackTrace();
                        }
                        return;
                    // Both share codes use the same steps and differ only in the target platform
                    // chosen below.
                    case MSG_SHARE_TIMELINE:
                    case MSG_SHARE_WECHAT:
                        String imgPath1 = msg.getData().getString("imgPath");
                        if (TextUtils.isEmpty(imgPath1)) {
                            ToastUtil.showMessage("分享图片地址为空");
                            return;
                        }
                        // Sharing needs a live Activity as its context, so it fails with a toast
                        // when the main tab activity has none on top.
                        Activity mainTopActivity = MainTabActivity.getMainTopActivity();
                        if (mainTopActivity == null) {
                            ToastUtil.showMessage("分享失败");
                            return;
                        }
                        // Returns silently when the file cannot be opened or decoded, since
                        // readBitMap yields null in both cases.
                        Bitmap bitmap = readBitMap(imgPath1);
                        if (bitmap == null || bitmap.isRecycled()) {
                            return;
                        }
                        UMImage thumb = new UMImage(mainTopActivity, bitmap);
                        if (thumb == null) {
                            return;
                        }
                        // SCALE compression resizes the image when the share SDK shrinks it,
                        // rather than reducing its quality.
                        thumb.compressStyle = UMImage.CompressStyle.SCALE;
                        thumb.setThumb(thumb);
                        if (mainTopActivity == null) {
                            ToastUtil.showMessage("分享失败");
                            return;
                        }
                        // MSG_SHARE_WECHAT targets a WeChat chat (WEIXIN); the only other code
                        // that reaches this point, MSG_SHARE_TIMELINE, targets WeChat Moments
                        // (WEIXIN_CIRCLE).
                        new ShareAction(mainTopActivity).setPlatform(msg.what == MSG_SHARE_WECHAT?SHARE_MEDIA.WEIXIN :SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withText("阿福任务")
                                .withMedia(thumb)
                                .share();
                        break;
                    case MSG_SHOW_STORYPLAYBYALBUMID:
                        // sendMsg stores every payload under the "imgPath" key, so this key holds
                        // the album id here.
                        String albumId = msg.getData().getString("imgPath");
                        if (TextUtils.isEmpty(albumId)) {
                            ToastUtil.showMessage("专辑ID为空");
                            return;
                        }
                        // Returns at once; playback starts later, after the album request
                        // completes in requestAblumList.
                        requestAblumList(albumId);
                        break;
                    case MSG_SHOW_STORYPLAYBYSTORYID:
                        String storyId = msg.getData().getString("imgPath");
                        if (TextUtils.isEmpty(storyId)) {
                            ToastUtil.showMessage("故事ID为空");
                            return;
                        }
                        try {
                            // The story id must be a decimal integer; a value such as "12a" throws
                            // and shows the incorrect-id toast instead of fetching.
                            int sid = Integer.valueOf(storyId);
                            CommonNetRepUtil.getGlobalStoryInfo(getApplicationContext(), sid, false,false);
                        } catch (NumberFormatException e) {
                            ToastUtil.showMessage("故事ID不正确");
                        }

                        break;
                    case MSG_CLEAN_ENTRY:
                        LogUtil.e("clean entrypoint.");
                        // Runs when the game exits, so getAppToGameAnswerQuestionInfo returns an
                        // empty string until the entrypoint is set again.
                        GameDataHelper.getInstance().setEntrypoint("");
                        break;
                    case MSG_GAMEINTO_CALLBACK:
                        LogUtil.e("执行进入游戏的回调");
                        // Closes the loading dialog once the game reports that launch is complete;
                        // the ret value passed in the message is not read here.
                        LoadingDialogUtil.get().dismissLoadingDialog();
                        break;
                    case MSG_GAME_VERSION:
                        String gameVersion = msg.getData().getString("imgPath");
                        if (TextUtils.isEmpty(gameVersion)) {
                            return;
                        }
                        // The payload is a JSON array of GameVersion objects; a null parse result
                        // leaves both saved values empty.
                        List<GameVersion> gameVersions = JSONObject.parseArray(gameVersion, GameVersion.class);
                        String jusgu = "";
                        StringBuilder stringBuilder = new StringBuilder();
                        if (gameVersions != null) {
                            for (GameVersion gameVersion1 : gameVersions) {
                                // Builds "type:version," pairs and keeps the version of type 0
                                // separately, so types 0 with "1.2" and 1 with "3" give
                                // "0:1.2,1:3," and jusgu "1.2".
                                stringBuilder.append(gameVersion1.getGameType()).append(":").append(gameVersion1.getGameVersion()).append(",");
                                if (gameVersion1.getGameType() == 0) {
                                    jusgu = gameVersion1.getGameVersion();
                                }
                            }
                        }
                        String versionString = stringBuilder.toString();
                        // Removes the trailing comma, turning "0:1.2,1:3," into "0:1.2,1:3"; an
                        // empty list skips this so substring never gets a negative end.
                        if (!TextUtils.isEmpty(versionString)) {
                            versionString = versionString.substring(0, versionString.length()-1);
                        }
                        LogUtil.e("保存游戏版本为" + versionString + " ,taskversion= " + jusgu);
                        // Both keys are always overwritten, with an empty task version when no
                        // entry has type 0.
                        SPUtils.put("shilongtask_version", jusgu);
                        SPUtils.put("shilonggame_version", versionString);
                        break;
                    case MSG_JUMP_GAME_PRODUCT: {
                        String commonProduct = msg.getData().getString("imgPath");
                        if (TextUtils.isEmpty(commonProduct)) {
                            return;
                        }
                        // Expects productId, contentType and buyProduct fields; any of them
                        // missing or non-numeric becomes 0 through getValue.
                        JSONObject jsonObject = JSONObject.parseObject(commonProduct);
                        if (jsonObject != null) {
                            getValue(jsonObject.getString("gameType"));
                            //跳转游戏详页
                            CommonProductsBean commonProductsBean = new CommonProductsBean();
                            commonProductsBean.setProductid(getValue(jsonObject.getString("productId")));
                            commonProductsBean.setContenttype(getValue(jsonObject.getString("contentType")));
                            commonProductsBean.setAlreadybuy(getValue(jsonObject.getString("buyProduct")));
                            VipProductDetailActivity.startActivity(getBaseContext(),commonProductsBean,null,"game");

                        }
                        break;
                    }
                    case MSG_ADDLIST_PLAY:
                        String addListPlay = msg.getData().getString("imgPath");
                        if (TextUtils.isEmpty(addListPlay)) {
                            return;
                        }
                        // Reads the storyList field as an array of StoryBean; an empty or missing
                        // list leaves the current playback untouched.
                        JSONObject jsonObjectPlay = JSONObject.parseObject(addListPlay);
                        if (jsonObjectPlay != null) {
                           List<StoryBean> storyBeanList =  JSONObject.parseArray(jsonObjectPlay.getString("storyList"),StoryBean.class);
                           if (storyBeanList != null && storyBeanList.size() > 0) {
                               // Replaces the playing list, starts from index 0, then opens the
                               // player screen.
                               PlayingControlHelper.setPlayingList(storyBeanList, 0);
                               PlayingControlHelper.play(getBaseContext());
                               StoryPlayerActivity.show(getBaseContext());
                           }
                        }
                        break;
                    case 111:
                        ToastUtil.showMessage("调用我了");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only by cases that break; cases that return skip it, and the base Handler
            // implementation does nothing anyway.
            super.handleMessage(msg);
        }
    };

    /**
     * Fetches an album by id, parses it off the main thread, then plays one of its stories chosen
     * at random and opens the player.
     */
    private void requestAblumList(final String albumId) {
        LogUtil.e("#########ylc" + albumId);
        HttpRequestHelper.getSystemAblumBeanByAblumId(albumId, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
                // Parsing runs in doInBackground, and onPostExecute applies the result to the
                // player on the main thread.
                new AsyncTask<Void, Void, AblumBeanDataStoryList>() {
                    @Override
                    protected AblumBeanDataStoryList doInBackground(Void... voids) {
                        LogUtil.e("#########ylc1111");
                        return AblumBeanDataStoryList.parse(response);
                    }

                    @Override
                    protected void onPostExecute(AblumBeanDataStoryList result) {
                        super.onPostExecute(result);
                        LogUtil.e("#########ylc22222");
                        // Each guard ends quietly, so a parse failure, a non-zero errcode, a
                        // missing album or an empty story list starts nothing.
                        if (result == null) return;
                        if (result.errcode != 0) return;
                        AblumBean ablumBean = result.result;
                        if (ablumBean == null) return;

                        List<StoryBean> storyList = ablumBean.getList();
                        if (storyList == null || storyList.isEmpty()) return;

                        int size = storyList.size();
                        //随机播放
                        int postion = (int) (Math.random() * size);
                        PlayingControlHelper.setTitle(ablumBean.getAblumname());
                        PlayingControlHelper.setSystemAblumFlag(true);
                        PlayingControlHelper.setUserAblumFlag(false);
                        PlayingControlHelper.setAblumBean(ablumBean);
                        // The title, album flags and album bean are set before the list and
                        // play(), so playback starts with the album context already set.
                        PlayingControlHelper.setPlayingList(storyList, postion);
                        if (ablumBean != null) {
                            PlayingControlHelper.setBelongAblumId(ablumBean.getAblumid());
                        }
                        PlayingControlHelper.play(AIDLService.this);
                        LogUtil.e("#########ylc44444");

                        Intent intent = new Intent(AIDLService.this, StoryPlayerActivity.class);
                        // Starting an activity from a Service context requires
                        // FLAG_ACTIVITY_NEW_TASK, because no calling task exists.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CommonUtils.startActivity(AIDLService.this, intent);

                        LogUtil.e("#########ylc55555");
                    }
                }.execute();

                return null;
            }
        });
    }


    /**
     * Every client receives the same stub instance, so all bound clients share one messageHandler.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG,"AIDLService onBind() called");
        return stub;    //返回IBinder对象
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG," AIDLService onCreate() called");
    }

    /**
     * Returning true asks the system to call onRebind, rather than onBind, when clients bind again
     * later.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG," AIDLService onUnbind() called");
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG," AIDLService onDestroy() called");
    }

    /**
     * Binder methods run on binder threads; most return right after posting to the handler, so
     * callers never wait for the UI work.
     */
    public IMyCocosInterface.Stub stub = new IMyCocosInterface.Stub() {

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public void capturePicAndSave(String path) throws RemoteException {
            sendMsg(path, MSG_CAPTURN_PICANDSAVE);
        }

        @Override
        public void shareWechat(String imgPath) throws RemoteException {
            sendMsg(imgPath, MSG_SHARE_WECHAT);
        }

        @Override
        public void shareTimeline(String imgPath) throws RemoteException {
            sendMsg(imgPath, MSG_SHARE_TIMELINE);
        }

        // Answered directly on the binder thread, not through the handler, and maps a null
        // entrypoint to "" so the caller always gets a string.
        @Override
        public String getAppToGameAnswerQuestionInfo() throws RemoteException {
            String entrypoint = GameDataHelper.getInstance().getEntrypoint();
            if (entrypoint == null) {
                entrypoint = "";
            }
            return entrypoint;
        }

        @Override
        public void showStoryPlay(String s) throws RemoteException {
            sendMsg(s, MSG_SHOW_STORYPLAYBYSTORYID);
        }

        @Override
        public void showStoryPlayListWithAlreadyStoryNum(String s, String alreadyStoryNum) throws RemoteException {
            // The first argument is handled as an album id and leads to requestAblumList's random
            // play.
            sendMsg(s, MSG_SHOW_STORYPLAYBYALBUMID);
        }

        @Override
        public void beforeExitGame() throws RemoteException {
            // Sends an empty payload because MSG_CLEAN_ENTRY reads no data.
            sendMsg("", MSG_CLEAN_ENTRY);
        }

        @Override
        public void gameLaunchComplete(int ret) throws RemoteException {
            // The int is sent as text only to fit sendMsg's string-only signature.
            sendMsg(String.valueOf(ret), MSG_GAMEINTO_CALLBACK);
        }

        @Override
        public void setGameCurrentVersion(String versionJson) throws RemoteException {
            LogUtil.e("AIDLService setGameCurrentVersion"+versionJson);
            sendMsg(versionJson, MSG_GAME_VERSION);
        }

        @Override
        public boolean isInstallWechat() throws RemoteException {
            // Returned synchronously to the caller, unlike the posted requests.
            return DeviceUtils.isWeixinAvilible();
        }

        @Override
        public void jumpToProductDetailPage(String productInfo) throws RemoteException {
            sendMsg(productInfo, MSG_JUMP_GAME_PRODUCT);
        }

        @Override
        public void addStoryToPlayList(String storyList) throws RemoteException {
            Log.d(TAG, "addStoryToPlayList: ");
            sendMsg(storyList, MSG_ADDLIST_PLAY);
        }

        @Override
        public void showTT() {
            messageHandler.sendEmptyMessage(111);
        }

        //发给handler的msg
        private void sendMsg(String imgUrl,int msgWhat){

            // Message.obtain reuses a pooled Message, and every payload goes under the single
            // "imgPath" key that the handler cases read back.
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("imgPath",imgUrl);
            msg.setData(bundle);
            msg.what = msgWhat;
            messageHandler.sendMessage(msg);
        }

    };

    /**
     * Opens the file and decodes it into a Bitmap; it returns null when the file cannot be opened
     * or when BitmapFactory cannot decode the stream.
     */
    public static Bitmap readBitMap(String imgPath) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(new File(imgPath));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution, so memory use grows with the image's
        // pixel count.
        opt.inSampleSize = 1;
        return BitmapFactory.decodeStream(is, null, opt);
    }
}
