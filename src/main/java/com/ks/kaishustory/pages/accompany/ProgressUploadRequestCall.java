/*
 * Callback for the course progress upload. The response string is parsed into a PublicUseBean and
 * handed back to StringCallbackRequestCall. A successful result is logged at debug level, and a
 * request error closes the activity's loading dialog.
 */
package com.ks.kaishustory.pages.accompany;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.LogUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * Course progress upload callback.
 */
class ProgressUploadRequestCall extends StringCallbackRequestCall {
    final AccomCourseDetailActivity activity;

    ProgressUploadRequestCall(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The loading dialog is dismissed only on a request error; a response does not touch it.
     */
    public void onError(Call call, Exception e, int id) {
        this.activity.dismissLoadingDialog();
    }

    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        PublicUseBean data = PublicUseBean.parse(response);
        // A failed or unparseable response is returned without logging; null means parsing failed.
        if (data == null || !data.isOK()) {
            return data;
        }
        // The debug text says the course progress upload succeeded; it is reached only when the
        // parsed result is OK.
        LogUtil.d("上传课程进度成功！");
        return data;
    }
}
