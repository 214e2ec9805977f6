/*
 * Handles the server reply to unfavoriting the playing story. When the reply parses with errcode
 * 0, it removes the story id from FavorStoryCacheUtil, posts NotifyStoryPlayingBean(false) on the
 * event bus and refreshes the media notification. The refresh uses the play state captured at
 * request time.
 */
package com.ks.kaishustory.homepage.activity;

import com.ks.kaishustory.bean.NotifyStoryPlayingBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.MediaNotificationManager;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.FavorStoryCacheUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

class UnfavorStoryCallback extends StringCallbackRequestCall {
    final MainTabActivity activity;
    final StoryBean currentPlayingStory;
    final boolean playStatus;

    UnfavorStoryCallback(MainTabActivity activity, StoryBean currentPlayingStory, boolean playStatus) {
        this.activity = activity;
        this.currentPlayingStory = currentPlayingStory;
        this.playStatus = playStatus;
    }

    /**
     * The body is empty and super is not called, so a failed request leaves the cache and
     * notification unchanged.
     */
    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        PublicUseBean beans = PublicUseBean.parse(response);
        // A null or failed reply is returned as is, so the story stays in the favorites cache.
        if (beans == null || beans.errcode != 0) {
            return beans;
        }
        // currentPlayingStory must be non-null here.
        FavorStoryCacheUtil.removeFovorStoryId(currentPlayingStory.getStoryid());
        BusProvider.getInstance().post(new NotifyStoryPlayingBean(false));
        // Uses getPlayingContextForUnfavor, not getPlayingContext as the favorite path does.
        MediaNotificationManager.setPauseOrStartDelay(activity.getPlayingContextForUnfavor(), playStatus);
        return beans;
    }
}
