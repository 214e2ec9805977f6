/*
 * Receives the album-details response for the list screen. Network failures show an error view
 * whose retry reloads through the activity, and other errors show a load error. A successful body
 * hides the loading view and goes to AblumParseTask, so parsing runs off the main thread.
 */
package com.ks.kaishustory.pages.list;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * @description 请求专辑列表的回调
 */

class AblumInfoCallback extends StringCallbackRequestCall {

    final SystemAblumListActivity activity;

    AblumInfoCallback(SystemAblumListActivity holder) {
        activity = holder;
    }

    @Override
    public void netError() {
        SystemAblumListActivity.showNetError(activity);
        SystemAblumListActivity.showNetErrorWithRetry(activity, new RetryClickListener(this));
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        SystemAblumListActivity.showLoadError(activity);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        SystemAblumListActivity.hideLoading(activity);
        // Returns null at once because the parsed album is applied later in the task's
        // onPostExecute, not through this return value.
        new AblumParseTask(this, response).execute();
        return null;
    }
}
