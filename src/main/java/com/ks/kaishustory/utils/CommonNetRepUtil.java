/*
 * Holds three independent helpers. aesDecoderResponse decrypts Base64 AES text. getGlobalStoryInfo
 * fetches one story and makes it the whole play list. updateUserRightsInfo refreshes the static
 * MemberUtils.sUserVip. The two network helpers are asynchronous: their work happens in the
 * StringCallbackRequestCall's onResponse, which returns the parsed bean.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryInfoData;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.bean.vip.UserVip;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Network steps shared by several screens.
 */
public class CommonNetRepUtil {

    /** Key of the AES (ECB, PKCS5) payloads the backend sends in result.data. */
    static final String AES_KEY = "ksapp2019aeskey!";

    /** Base64 AES payload to its plain text; null when it cannot be decoded. */
    public static String aesDecoderResponse(String data) {
        // Null or empty input returns null without building a cipher.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            // ECB mode uses no IV, so the key alone configures the cipher.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // Base64 text becomes cipher bytes, then plain bytes, then UTF-8 text; bad Base64, a
            // wrong block length or bad padding all throw into the catch and give null.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e("aesDecoderResponse: " + e);
            return null;
        }
    }

    /**
     * Fetches a story and plays it alone; openPlayer also opens the player page.
     */
    public static void getGlobalStoryInfo(final Context context, int storyId, boolean fromAlbum, final boolean openPlayer) {
        HttpRequestHelper.getStoryInfo(storyId, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                StoryInfoData bean = StoryInfoData.parse(response);
                // A reply that fails to parse, carries a non-zero errcode or lacks a result only
                // shows a toast; what is playing is left untouched.
                if (bean == null || bean.errcode != 0 || bean.result == null) {
                    ToastUtil.showMessage("获取故事失败");
                    return bean;
                }
                List<StoryBean> list = new ArrayList<>();
                list.add(bean.result);
                // Order matters here: the album is cleared first, then the list is replaced by
                // this one story at index 0, and only then does play start, so playback begins on
                // this story.
                PlayingControlHelper.setAblumBean(null);
                PlayingControlHelper.setPlayingList(list, 0);
                PlayingControlHelper.play(context);
                if (openPlayer) {
                    // The player page opens after playback has already been started.
                    StoryPlayerActivity.show(context);
                }
                return bean;
            }
        });
    }

    /** Reads the user's member rights into MemberUtils.sUserVip. */
    public static void updateUserRightsInfo() {
        HttpRequestHelper.getUserRightsInfo(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                UserVip bean = UserVip.parse(response);
                // sUserVip changes only on a full success; any other reply keeps the previous
                // value.
                if (bean != null && bean.errcode == 0 && bean.result != null) {
                    MemberUtils.sUserVip = bean.result;
                }
                return bean;
            }

            // Overridden with an empty body, so a network failure is not reported to anyone.
            @Override
            public void netError() {
            }
        });
    }
}
