/*
 * Relays a refresh request's outcome to TagStoryListActivity. On a network error it also installs
 * a retry action. A reply is reported with _onResponseRefresh, then parsed by a task that holds
 * the activity only weakly.
 */
package com.ks.kaishustory.pages.list;

import android.view.View;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * Refresh callback for the tag story list. Parsing is handed to TagStoryRefreshParseTask.
 */
class TagStoryListRefreshCallback extends StringCallbackRequestCall {

    final TagStoryListActivity activity;

    TagStoryListRefreshCallback(TagStoryListActivity act) {
        activity = act;
    }

    @Override
    public void netError() {
        activity._netErrorRefresh();
        // Tapping the network-error view calls onRefresh again, repeating the refresh without
        // leaving the page.
        activity._setNetErrorListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onRefresh();
            }
        });
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        activity._onErrorRefresh();
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, final String response, int id) {
        activity._onResponseRefresh();

        // The task is stored in refreshParseTask before execute, so the activity holds the running
        // task.
        activity.refreshParseTask = new TagStoryRefreshParseTask(new WeakReference<TagStoryListActivity>(activity), response);
        activity.refreshParseTask.execute();
        return null;
    }
}
