/*
 * Handles the detail reply: it stores the story info in the activity first, so the download code
 * (addDownloadTask, getDownloadStory) sees it, then hands the whole result to renderDetail.
 */
package com.ks.kaishustory.pages.accompany;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.accompany.MultiCourseResult;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * Parses the course detail and passes its story info and the whole result to the activity.
 */
class CourseDetailRequestCall extends StringCallbackRequestCall {
    final AccomCourseDetailActivity activity;

    CourseDetailRequestCall(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        MultiCourseResult data = null;
        // Any exception while parsing or reading the result is only printed, and whatever was
        // parsed so far is returned, possibly null.
        try {
            data = MultiCourseResult.parse(response);
            // data.result is read without a check, so a null parse or a missing result throws here
            // and reaches the catch below before anything is rendered.
            AccomCourseDetailActivity.setStoryInfo(this.activity, data.result.storyinfo);
            AccomCourseDetailActivity.renderDetail(this.activity, data);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }
}
