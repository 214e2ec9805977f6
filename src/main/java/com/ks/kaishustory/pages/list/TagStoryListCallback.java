/*
 * Relays a load-more request's outcome to TagStoryListActivity: network and request errors go to
 * its load-error methods. A reply is first reported with _onResponseLoad, then parsed by a task.
 */
package com.ks.kaishustory.pages.list;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * Load-more callback for the tag story list. Parsing is handed to TagStoryLoadMoreParseTask.
 */
class TagStoryListCallback extends StringCallbackRequestCall {

    final TagStoryListActivity activity;

    TagStoryListCallback(TagStoryListActivity act) {
        activity = act;
    }

    @Override
    public void netError() {
        activity._netErrorLoad();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        activity._onErrorLoad();
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, final String response, int id) {
        activity._onResponseLoad();

        // The task gets only a weak reference to the activity. It is kept in loadMoreParseTask
        // before it starts.
        activity.loadMoreParseTask = new TagStoryLoadMoreParseTask(new WeakReference<TagStoryListActivity>(activity), response);
        activity.loadMoreParseTask.execute();
        return null;
    }
}
