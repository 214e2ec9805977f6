/*
 * Callback for the new-user story request sent by FirstInstallGuideActivityHuawei. It matches
 * GuideNewUserHomeRequestCall step for step but writes the Huawei guide's flag. A parsed response
 * with errcode 0 and at least one list entry sets the flag true. A bad or empty response and a
 * transport error both set it false, and the base handlers run first on both paths.
 */
package com.ks.kaishustory.pages.firstenter;

import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * New-user home request. It only sets the listenable-story flag used by the skip-login button.
 */
class HuaweiGuideNewUserHomeRequestCall extends StringCallbackRequestCall {
    /**
     * The activity whose flag is written when the response arrives, after initView has returned.
     */
    final FirstInstallGuideActivityHuawei activity;

    HuaweiGuideNewUserHomeRequestCall(FirstInstallGuideActivityHuawei firstInstallGuideActivityHuawei) {
        this.activity = firstInstallGuideActivityHuawei;
    }

    public PublicUseBean onResponse(RequestCall context, String response, int id) {
        // The base class handles the response before the flag is decided.
        super.onResponse(context, response, id);
        NewUserHomeBean newUserHomeBean = NewUserHomeBean.parse(response);
        // A null parse, nonzero errcode, missing result, or null or empty list all count as no
        // story.
        if (newUserHomeBean == null || newUserHomeBean.errcode != 0 || newUserHomeBean.result == null || newUserHomeBean.result.list == null || newUserHomeBean.result.list.isEmpty()) {
            FirstInstallGuideActivityHuawei.setHasListenableStory(this.activity, false);
        } else {
            FirstInstallGuideActivityHuawei.setHasListenableStory(this.activity, true);
        }
        // The parsed bean is returned even when it was judged unusable, and may be null.
        return newUserHomeBean;
    }

    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
        e.printStackTrace();
        // A failed request also means no story, so skip-login goes to the main tab.
        FirstInstallGuideActivityHuawei.setHasListenableStory(this.activity, false);
    }
}
