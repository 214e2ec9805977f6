/*
 * Callback for the new-user story request sent by FirstInstallGuideActivity. Every outcome writes
 * the activity's listenable-story flag through its static setter. The flag becomes true only for a
 * parsed response with errcode 0 and a non-empty list; everything else sets it false, including a
 * transport error. The base class's handler runs first on both paths.
 */
package com.ks.kaishustory.pages.firstenter;

import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * New-user home request. Its only effect here is the listenable-story flag read by the skip-login
 * button.
 */
class GuideNewUserHomeRequestCall extends StringCallbackRequestCall {
    /**
     * Held so the response, which arrives after initView has returned, can write the flag on this
     * activity.
     */
    final FirstInstallGuideActivity activity;

    GuideNewUserHomeRequestCall(FirstInstallGuideActivity firstInstallGuideActivity) {
        this.activity = firstInstallGuideActivity;
    }

    public PublicUseBean onResponse(RequestCall requestCall, String response, int id) {
        // The base handler runs before parsing, whatever the response holds.
        super.onResponse(requestCall, response, id);
        NewUserHomeBean newUserHomeBean = NewUserHomeBean.parse(response);
        // A null parse, nonzero errcode, missing result, or null or empty list all count as no
        // story.
        if (newUserHomeBean == null || newUserHomeBean.errcode != 0 || newUserHomeBean.result == null || newUserHomeBean.result.list == null || newUserHomeBean.result.list.isEmpty()) {
            FirstInstallGuideActivity.setHasListenableStory(this.activity, false);
        } else {
            FirstInstallGuideActivity.setHasListenableStory(this.activity, true);
        }
        // The parsed bean is returned even when it was judged unusable, and may be null.
        return newUserHomeBean;
    }

    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
        e.printStackTrace();
        // A failed request also means no story, so skip-login goes to the main tab.
        FirstInstallGuideActivity.setHasListenableStory(this.activity, false);
    }
}
