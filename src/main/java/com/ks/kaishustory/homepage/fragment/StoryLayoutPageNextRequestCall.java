/*
 * Receives the next-page story request. A network error goes to onPageNextNetError, and a request
 * error goes to onPageNextFailed and then stopPageNextLoading. A response calls
 * startPageNextLoading and hands parsing to StoryLayoutPageNextParseTask.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

class StoryLayoutPageNextRequestCall extends StringCallbackRequestCall {
    final HomeStoryFragment homeFragment;

    StoryLayoutPageNextRequestCall(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void netError() {
        HomeStoryFragment.onPageNextNetError(homeFragment);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        HomeStoryFragment.onPageNextFailed(homeFragment);
        HomeStoryFragment.stopPageNextLoading(homeFragment);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        HomeStoryFragment.startPageNextLoading(homeFragment);
        new StoryLayoutPageNextParseTask(this, response).execute();
        // Returns null because the result is applied later, by the task.
        return null;
    }
}
