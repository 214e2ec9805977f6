/*
 * Handles the balance request for KBBalanceActivity: either outcome stops the pull-to-refresh
 * animation, and a successful reply (errcode 0) shows the formatted balance and copies it onto the
 * logged-in user.
 */
package com.ks.kaishustory.pages.charge;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.PublicStatusBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

class KBBalanceActivityBalanceCallback extends StringCallbackRequestCall {
   final KBBalanceActivity activity;

    KBBalanceActivityBalanceCallback(KBBalanceActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, final Exception ex, int id) {
       activity.getRefreshLayout().finishRefreshing();
        super.onError(call, ex, id);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        activity.getRefreshLayout().finishRefreshing();
        PublicStatusBeanData beanData = PublicStatusBeanData.parse(response);
        // Any other errcode or an unparseable reply leaves the shown balance unchanged; the parsed
        // bean, possibly null, is still returned.
        if (beanData != null && beanData.errcode == 0) {
            activity.getUniosKbTV().setText(CommonUtils.getNewFormatDouble1204(beanData.result.balance));
            if (KaishuApplication.isLogined()) {
                // The numeric balance is stored as a string by appending an empty string.
                KaishuApplication.getMasterUser().setMykbcount(beanData.result.balance + "");
            }
        }
        return beanData;
    }
}
