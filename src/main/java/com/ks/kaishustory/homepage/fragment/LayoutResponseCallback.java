/*
 * Routes the first-page layout request. An error goes to the fragment's onLayoutError. A reply
 * hides the layout loading view and passes the raw string to a new parse task.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * Handles the first-page layout reply; parsing and display run in WeikeLayoutParseTask, off the
 * main thread.
 */
class LayoutResponseCallback extends StringCallbackRequestCall {

    final HomeWeikeFragment fragment;

    LayoutResponseCallback(HomeWeikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        HomeWeikeFragment.onLayoutError(fragment);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        HomeWeikeFragment.hideLayoutLoading(fragment);
        // The task reaches the fragment only through a WeakReference. It is stored on the fragment
        // and then read back from there to start it.
        HomeWeikeFragment.setLayoutTask(fragment, new WeikeLayoutParseTask(new WeakReference<>(fragment), response));
        HomeWeikeFragment.getLayoutTask(fragment).execute();
        // Returns null here because the task produces the result.
        return null;
    }
}
