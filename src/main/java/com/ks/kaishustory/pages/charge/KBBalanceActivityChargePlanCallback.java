/*
 * Handles the charge-plan request for KBBalanceActivity: on errcode 0 it caches the raw reply and
 * hands the plan list to the activity to build its views, then shows the account balance text from
 * the same result.
 */
package com.ks.kaishustory.pages.charge;

import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

class KBBalanceActivityChargePlanCallback extends StringCallbackRequestCall {
    final KBBalanceActivity activity;

    KBBalanceActivityChargePlanCallback(KBBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, final Exception ex, int id) {
        super.onError(call, ex, id);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        ChargePlanItemData itemData = ChargePlanItemData.parse(response);
        if (itemData != null && itemData.errcode == 0) {
            // The reply is cached only when it carries at least one plan, so an empty reply does
            // not overwrite the cache here.
            if (itemData.result != null && itemData.result.list != null && itemData.result.list.size() > 0) {
                NetCacheUtils.rechargePlanlistCache(response);
               activity.AddChargePlanView(itemData.result.list);
            }
            if (itemData.result != null) {
                activity.getUniosKbTV().setText(itemData.result.getUniosaccountkbString());
            }
        }
        return itemData;
    }
}
