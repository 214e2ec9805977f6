/*
 * Handles the HLS token request for the course detail page. The response string is parsed into an
 * HlsToken, and on success the video URL it carries is passed to the activity's playUrl. Failed or
 * empty results produce no call.
 */
package com.ks.kaishustory.pages.accompany;

import com.ks.kaishustory.bean.HlsToken;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * Handles the HLS token response and passes the video URL on to the activity.
 */
class VideoTokenRequestCall extends StringCallbackRequestCall {
    final AccomCourseDetailActivity activity;

    VideoTokenRequestCall(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    public void netError() {
        // Only the base class handles a network error; the activity is not touched.
        super.netError();
    }

    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        HlsToken data = HlsToken.parse(response);
        // The URL is forwarded only for a parsed response with errcode 0 and a result.
        if (!(data == null || data.errcode != 0 || data.result == null)) {
            String getTokenPathItemUrl = data.result.getVideoUrl();
            // The URL itself is not checked before it is passed on.
            AccomCourseDetailActivity.playUrl(this.activity, getTokenPathItemUrl);
        }
        // The parsed bean is returned on every path, including failures; it is null if parsing
        // failed.
        return data;
    }
}
