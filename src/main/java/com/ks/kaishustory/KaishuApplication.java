/*
 * Holds process-wide state for the app in static fields that onCreate fills first: the application
 * context, the logged-in user and a few flags. The user lives in sMasterUser and sLogined and is
 * mirrored to a file through CommonUtils. syncLoginInfoFromLocal reads it back at start,
 * setLogined and setOnlyUserData write it, and logOff clears it. Interest-tag state is fetched by
 * asyncInterestFlagState and kept in SPUtils under interest_flag_set, while the membership checks
 * read MemberUtils.sUserVip.
 */
package com.ks.kaishustory;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorServiceHelper;
import com.ks.kaishustory.bean.InterestTag;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.kszhy.http.okhttp.request.RequestCall;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The app: holds the application context and the logged-in user.
 */
public class KaishuApplication extends Application {

    /**
     * Set in onCreate before anything else runs, so getContext returns null only before the
     * application is created.
     */
    private static Context sContext;
    private static MasterUser sMasterUser;
    /**
     * Login counts only when this flag is set and sMasterUser is non-null; see isLogined.
     */
    private static boolean sLogined;

    public static String devicetag;
    public static boolean bInitInterest;
    public static boolean isTenMinitesGoing;

    /** Starts the ten minutes during which the story tab's interest float stays up. */
    public static void startTenMinites() {
        isTenMinitesGoing = true;
        // Each call posts its own reset on the main looper after 600000 ms. A second call within
        // ten minutes does not cancel the first reset, so the flag clears ten minutes after the
        // earliest pending call.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isTenMinitesGoing = false;
            }
        }, 10 * 60 * 1000L);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: the context is stored first, the saved user is read before any screen can
        // ask isLogined, and Fresco is set up before any drawee view is inflated.
        sContext = getApplicationContext();
        syncLoginInfoFromLocal();
        initFresco();
        FileDownloader.setup(this);
        AnalysisBehaviorServiceHelper.bindAnalysisService(null);
    }

    /**
     * Fresco before any drawee view inflates. Its native code is for Android devices only: on
     * another host (the JVM under Robolectric) it runs without it.
     */
    private void initFresco() {
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this);
        if ("robolectric".equals(Build.FINGERPRINT)) {
            SoLoader.setInTestMode();
            config.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true);
        }
        Fresco.initialize(this, config.build());
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isLogined() {
        // Both must hold: a stored user read at start sets both, and setLogined with a null user
        // leaves sLogined false.
        return sLogined && sMasterUser != null;
    }

    public static MasterUser getMasterUser() {
        return sMasterUser;
    }

    public static String getMasterUserId() {
        // Never returns null: a missing user or a null or empty userid gives an empty string,
        // which callers such as file naming then use as-is.
        return sMasterUser == null || TextUtils.isEmpty(sMasterUser.getUserid()) ? "" : sMasterUser.getUserid();
    }

    /** Saves the logged-in user as it is now (e.g. a new avatar), so that the next start reads it back. */
    public static void syncLoginInfoToLocal() {
        setOnlyUserData(sMasterUser);
    }

    /** Reads the stored user back, so a logged-in user stays logged in across starts. */
    private static void syncLoginInfoFromLocal() {
        // Anything other than a MasterUser, including null, leaves the user unset and logged out.
        Object o = CommonUtils.readObjectFromFile();
        if (o instanceof MasterUser) {
            sMasterUser = (MasterUser) o;
            sLogined = true;
        }
    }

    /**
     * Passing logined true with a null user still ends logged out. The file gets the user only
     * when the result is logged in; otherwise null is written in its place.
     */
    public static void setLogined(MasterUser user, boolean logined) {
        sMasterUser = user;
        sLogined = logined && user != null;
        CommonUtils.writeObjectToFile(sLogined ? user : null);
    }

    /**
     * Replaces the user in memory even when logged out, but this method writes the file only while
     * logged in.
     */
    public static void setOnlyUserData(MasterUser user) {
        sMasterUser = user;
        if (sLogined) {
            CommonUtils.writeObjectToFile(user);
        }
    }

    /** Asks the backend whether the user chose interest tags; isInterestFlagSet tells the answer. */
    public static void asyncInterestFlagState() {
        HttpRequestHelper.getInterestTag(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                InterestTag interestTag = InterestTag.parse(response);
                // Only a parsed answer with errcode 0 and a result list updates the stored flag;
                // any other answer leaves the previous value. The flag is true when any tag has a
                // non-zero isselect: for example, isselect values 0, 1, 0 give true, and an empty
                // list stores false.
                if (interestTag != null && interestTag.errcode == 0 && interestTag.result != null) {
                    boolean chosen = false;
                    for (InterestTag.Tag tag : interestTag.result) {
                        chosen |= tag.isselect != 0;
                    }
                    SPUtils.put("interest_flag_set", chosen);
                }
                return interestTag;
            }
        });
    }

    public static boolean isInterestFlagSet() {
        // Stays false until a successful asyncInterestFlagState answer stores a value.
        return (Boolean) SPUtils.get("interest_flag_set", false);
    }

    public static void logOff() {
        setLogined(null, false);
    }

    /** True when the user is a member, by the rights last read from the backend. */
    public static boolean isHaveVipInfo() {
        // False while MemberUtils.sUserVip is null, as before the rights were read.
        return com.ks.kaishustory.utils.vip.MemberUtils.sUserVip != null && com.ks.kaishustory.utils.vip.MemberUtils.sUserVip.isvip;
    }

    /** True when the user is a member whose rights cover this story. */
    public static boolean isHaveVipInfo(com.ks.kaishustory.bean.StoryBean story) {
        return isHaveVipInfo() && story != null && story.isHaveVipStoryRight();
    }

    /** True when a member's end time has already passed on this device's clock. */
    public static boolean isVipInfoTimeException() {
        com.ks.kaishustory.bean.vip.UserVip vip = com.ks.kaishustory.utils.vip.MemberUtils.sUserVip;
        // endtime is compared with System.currentTimeMillis, so it is read as milliseconds. A zero
        // or negative endtime never counts as passed, and neither does a non-member.
        return vip != null && vip.isvip && vip.endtime > 0 && vip.endtime < System.currentTimeMillis();
    }
}
