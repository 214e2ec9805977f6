/*
 * Handles the tag story list's paging request: after notifying the activity, it parses the
 * response off the main thread and keeps only micro-lesson entries. On success it stores the more
 * flag, page number and total count in the activity and passes the story rows to
 * _onStoryListResponse. A missing story section goes to _onStoryResponseData, and a failed parse
 * or nonzero errcode goes to _onResponseError.
 */
package com.ks.kaishustory.pages.list;

import android.os.AsyncTask;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziStoryBeanData;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.StoryAblumCampMultiForQinzi;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

class TagQinziListCallback extends StringCallbackRequestCall {

    final TagQinziListActivity activity;

    TagQinziListCallback(TagQinziListActivity act) {
        activity = act;
    }

    @Override
    public void netError() {
        activity._netError();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        activity._onError();
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, final String response, int id) {
        activity._onResponse();

        // Parsing runs in doInBackground; onPostExecute runs on the main thread, where the
        // activity fields are written.
        new AsyncTask<Void, Void, QinziTagData>() {

            @Override
            protected QinziTagData doInBackground(Void... params) {
                QinziTagData result = QinziTagData.parse(response);
                return result;
            }

            @Override
            protected void onPostExecute(QinziTagData qinziTagData) {
                super.onPostExecute(qinziTagData);

                if (qinziTagData != null && qinziTagData.errcode == 0 && qinziTagData.result != null) {
                    QinziStoryBeanData storyData = qinziTagData.result.storylist;//微课
                    if (storyData != null) {
                        // An empty page clears more even if the server reports more, so paging
                        // stops there.
                        activity.more = storyData.more && storyData.list != null && storyData.list.size() > 0;
                        activity.pageNo = storyData.page_no;
                        List<StoryAblumCampMultiForQinzi> mList = new ArrayList<>();
                        //微课
                        if (storyData.list != null) {
                            // total_count is updated only when a list is present; otherwise the
                            // previous total stays.
                            activity.totalStoryCount = storyData.total_count;
                            for (int i = 0; i < storyData.list.size(); i++) {
                                QinziStoryBeanData.StoryWrapper storyWrapper = storyData.list.get(i);
                                // Null wrappers or stories are skipped, so the row count can be
                                // less than the list size.
                                if (storyWrapper != null && storyWrapper.story != null) {
                                    mList.add(new StoryAblumCampMultiForQinzi(storyWrapper.story,null));
                                }
                            }
                        }

                        // Called even when mList is empty, so the activity always receives this
                        // page's result.
                        activity._onStoryListResponse(mList);
                    }else {
                        activity._onStoryResponseData();
                    }
                } else {
                    activity._onResponseError();
                }
            }
        }.execute();
        // Results come back through the activity, so null is always returned here.
        return null;
    }
}
