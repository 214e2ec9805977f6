/*
 * Receives the home story layout request. An error goes to onStoryLayoutError. A response calls
 * onStoryLayoutLoading, then runs StoryLayoutParseTask and returns null, because the task applies
 * the results later.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

class StoryLayoutRequestCall extends StringCallbackRequestCall {
    final HomeStoryFragment homeFragment;

    StoryLayoutRequestCall(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        HomeStoryFragment.onStoryLayoutError(homeFragment);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        HomeStoryFragment.onStoryLayoutLoading(homeFragment);
        new StoryLayoutParseTask(this, response).execute();
        return null;
    }
}
