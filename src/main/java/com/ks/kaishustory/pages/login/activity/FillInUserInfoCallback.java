/*
 * Handles the server reply after the activity submits the user info. On an error and on each
 * parsed-response branch it hides the loading dialog and finishes the activity, and it returns the
 * parsed NewUserHomeBean to the base callback.
 */
package com.ks.kaishustory.pages.login.activity;

import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

class FillInUserInfoCallback extends StringCallbackRequestCall {
    final FillInUserInfoActivity activity;

    FillInUserInfoCallback(final FillInUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Base-class handling runs first; then the dialog is dismissed and the activity closed, so
        // a network failure ends the flow instead of leaving the user on the form.
        super.onError(call, e, id);
        e.printStackTrace();

        activity.dismissLoadingDialog();

        activity.finish();
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        super.onResponse(call, response, id);
        activity.dismissLoadingDialog();
        // Each check below (null parse, non-zero errcode, missing result, empty list) finishes the
        // activity and returns the bean, as the success path does too; a null parse returns null.
        NewUserHomeBean newUserHomeBean = NewUserHomeBean.parse(response);
        if (newUserHomeBean == null) {
            activity.finish();
            return newUserHomeBean;
        }
        if (newUserHomeBean.errcode != 0) {
            activity.finish();
            return newUserHomeBean;
        }
        if (newUserHomeBean.result == null) {
            activity.finish();
            return newUserHomeBean;
        }
        // The payload sits in a nested result object of the same type.
        NewUserHomeBean data = newUserHomeBean.result;
        List<?> categoryList = data.list;
        if (categoryList == null || categoryList.isEmpty()) {
            activity.finish();
            return newUserHomeBean;
        }
        activity.finish();
        return newUserHomeBean;
    }

}
