/*
 * Routes the reply to a next-page request. A network failure goes to the fragment's onNetError.
 * Any other error stops the refresh indicator and the loading footer. A reply is handed to a new
 * parse task.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * Handles a next-page reply; WeikeLayoutPageNextParseTask parses it and appends the items.
 */
class NextPageResponseCallback extends StringCallbackRequestCall {

    final HomeWeikeFragment fragment;

    NextPageResponseCallback(HomeWeikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void netError() {
        HomeWeikeFragment.onNetError(fragment);
    }

    @Override
    public void onError(Call call, Exception exception, int id) {
        HomeWeikeFragment.hideRefreshing(fragment);
        HomeWeikeFragment.hideLoadingFooter(fragment);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        HomeWeikeFragment.hideLoadingLayout(fragment);
        // As with the first page, the task holds the fragment weakly and is stored on it before
        // execute is called through the getter.
        HomeWeikeFragment.setNextPageTask(fragment, new WeikeLayoutPageNextParseTask(new WeakReference<>(fragment), response));
        HomeWeikeFragment.getNextPageTask(fragment).execute();
        return null;
    }
}
