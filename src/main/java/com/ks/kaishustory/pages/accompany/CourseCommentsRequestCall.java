/*
 * Handles the reply to the comments request started in initView. It parses the reply as
 * CommentData, gives the adapter first the story info and then the comment result, and returns the
 * parsed bean, or null when parsing gave null.
 */
package com.ks.kaishustory.pages.accompany;

import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * Comment list callback.
 */
class CourseCommentsRequestCall extends StringCallbackRequestCall {
    final AccomCourseDetailActivity activity;

    CourseCommentsRequestCall(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    public void onError(Call call, Exception e, int id) {
        // Errors are passed to the base class only, and the adapter is not touched.
        super.onError(call, e, id);
    }

    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        CommentData data = CommentData.parse(response);
        // Nothing is shown unless the adapter exists and the result has page info.
        if (this.activity.getAdapter() != null && data != null && data.result != null && data.result.pageinfo != null) {
            // Story info is set before the comment data.
            AccomCourseDetailActivity.getAdapter(this.activity).setStoryInfo(data.result.storyinfo);
            AccomCourseDetailActivity.getAdapter(this.activity).setCommentAdapterData(data.result);
        }
        return data;
    }
}
