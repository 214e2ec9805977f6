/*
 * Tracks a daily morning-call listening task per user and per day in shared preferences.
 * setMorningCallList fills the in-memory story list and builds an identifier from the user id and
 * today's date. When that identifier differs from the stored one, it resets the played time to 0
 * and stores the new identifier. Every other method reads the stored identifier back and uses it
 * as a key: the bare key holds played time, "_task" holds completion and "_task_tip" marks that
 * the server report was sent.
 */
package com.ks.kaishustory.pages.broadcastingstation.uitils;

import android.text.TextUtils;

import com.happy.lyrics.utils.TimeUtils;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.moringcall.MorningCallDayTaskFinishBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.SPUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

public class MorningCallStoryLisenterUtils {
    public static final String MORNINGCALL_CURRENTDATE = "morningcall_currentdata";
    private static List<StoryBean> mMorningCallList = new ArrayList<>();
    /**
     * Starts as a fixed prefix plus today's date until setMorningCallList swaps the prefix for the
     * logged-in user's id; it is also the fallback key when nothing is stored yet.
     */
    private static String USER_ID = "88888888" + TimeUtils.getStringByFormat(System.currentTimeMillis(), TimeUtils.dateFormatYMD);
    private static boolean mCanZoom = true;//是否可以增加任务进度，默认可以


    /**
     * Call this before the other methods so the stored key matches the current user and day; a
     * null list just leaves the in-memory list empty.
     */
    public static void setMorningCallList(List<StoryBean> mMorningCallList) {
        MasterUser user = KaishuApplication.getMasterUser();
        if (user != null) {
            USER_ID = user.getUserid() + TimeUtils.getStringByFormat(System.currentTimeMillis(), TimeUtils.dateFormatYMD);
        }

        MorningCallStoryLisenterUtils.mMorningCallList.clear();

        if (mMorningCallList != null) MorningCallStoryLisenterUtils.mMorningCallList.addAll(mMorningCallList);
        //用户或日期与本地保存的不同时，清空时长并将新的标识保存到本地
        String userID = (String) SPUtils.get(MORNINGCALL_CURRENTDATE, "");
        if (!TextUtils.equals(USER_ID, userID)) {
            saveCurrentTaskTime(0);
            SPUtils.put(MORNINGCALL_CURRENTDATE, USER_ID);
        }
    }


    //判断当前appVoice是否是华丽起床的故事
    public static boolean voiceIsInList(int id) {
        if (!(mMorningCallList == null) && !mMorningCallList.isEmpty()) {
            for (StoryBean bean : mMorningCallList) {
                if (id == bean.getStoryid()) {
                    return true;
                }
            }
        }
        return false;
    }


    //记录当前音频播放时长
    public static void saveCurrentTaskTime(int mCurrentTaskTime) {
        // Writes under the stored identifier rather than USER_ID itself, so the value lands on the
        // key that setMorningCallList saved.
        SPUtils.put((String) SPUtils.get(MORNINGCALL_CURRENTDATE, USER_ID), mCurrentTaskTime);
    }

    //是否再华丽起床播放规定时间范围
    public static void isMorningTime(boolean mCanZoom) {
        MorningCallStoryLisenterUtils.mCanZoom = mCanZoom;
    }

    //获取当前音频播放时长
    public static int getCUrrentTaskTime() {
        String morningCallcurrentdata = (String) SPUtils.get(MORNINGCALL_CURRENTDATE, USER_ID);
        // The Integer cast assumes the value under this key was written as an int by
        // saveCurrentTaskTime.
        return (Integer) SPUtils.get(morningCallcurrentdata, 0);
    }

    //获取当前是否完成每日任务
    public static boolean getCurrentTaskComplete() {
        // When logged out, or when mCanZoom is false, this reports the task as complete no matter
        // what is stored.
        if (KaishuApplication.isLogined() && mCanZoom) {
            String morningCallcurrentdata = (String) SPUtils.get(MORNINGCALL_CURRENTDATE, USER_ID);
            return (Boolean) SPUtils.get(morningCallcurrentdata + "_task", false);
        } else {
            return true;
        }

    }

    //任务完成后记录规定该任务
    public static void setCurrentTaskComplete() {
        String morningCallcurrentdata = (String) SPUtils.get(MORNINGCALL_CURRENTDATE, USER_ID);
        SPUtils.put(morningCallcurrentdata + "_task", true);

        //完成任务后需要上报服务器
        if (!getHasShowTaskTip()) {
            setHasShowTaskTip();
            HttpRequestHelper.wakeUpFinishDayTask(new StringCallbackRequestCall() {
                @Override
                public PublicUseBean onResponse(RequestCall call, String response, int id) {
                    MorningCallDayTaskFinishBean bean = MorningCallDayTaskFinishBean.parse(response);
                    return bean;
                }
            });
        }
    }



    /**
     * Marks the task done locally only, without the server report that setCurrentTaskComplete may
     * send.
     */
    public static void setCompleteStatus() {
        String morningCallcurrentdata = (String) SPUtils.get(MORNINGCALL_CURRENTDATE, USER_ID);
        SPUtils.put(morningCallcurrentdata + "_task", true);
    }

    public static void setHasShowTaskTip(){
        String morningCallcurrentdata = (String) SPUtils.get(MORNINGCALL_CURRENTDATE, USER_ID);
        SPUtils.put(morningCallcurrentdata + "_task_tip", true);
    }

    public static boolean getHasShowTaskTip(){
        String morningCallcurrentdata = (String) SPUtils.get(MORNINGCALL_CURRENTDATE, USER_ID);
        return (Boolean) SPUtils.get(morningCallcurrentdata + "_task_tip", false);
    }


}
