/*
 * Parses the album-status reply and records on the activity whether the album counts as
 * downloaded, leaving error handling to the base class.
 */
package com.ks.kaishustory.pages.list;

import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * @description 查询专辑状态的回调
 */

class DownloadStatusCallback extends StringCallbackRequestCall {

    final SystemAblumListActivity activity;

    DownloadStatusCallback(SystemAblumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {

        PublicStatusBeanData result = PublicStatusBeanData.parse(response);
        if (result != null && result.errcode == 0) {
            // Status 1 sets the downloaded flag, 2 clears it, and any other value leaves it
            // unchanged.
            int status = result.result.status;
            if (status == 1) {
                SystemAblumListActivity.setDownloaded(activity, true);
            } else if (status == 2) {
                SystemAblumListActivity.setDownloaded(activity, false);
            }
        }
        // The parsed result is returned whatever its errcode.
        return result;
    }

}
