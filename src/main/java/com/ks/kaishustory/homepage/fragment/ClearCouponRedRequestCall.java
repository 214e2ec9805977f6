/*
 * Handles the reply to clearing the coupon red dot. On success it zeroes the stored coupon count,
 * updates the fragment's coupon dot and may hide the mine tab's number badge.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.SPUtils;
import com.kszhy.http.okhttp.request.RequestCall;

class ClearCouponRedRequestCall extends StringCallbackRequestCall {
    final HomeMineFragment fragment;

    ClearCouponRedRequestCall(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PublicUseBean onResponse(RequestCall call,String response, int id) {
        // A reply that fails to parse or has a non-zero errcode leaves the stored count and both
        // badges as they were.
        PublicUseBean result = PublicUseBean.parse(response);
        // The stored 0 is not above the threshold showOrHideCoponRed uses, so the dot hides.
        if (result != null && result.errcode == 0) {
            // 红点处理
            SPUtils.put("is_coupon_red", 0);
            // This runs after the flag reset, so it sees the cleared value.
            fragment.showOrHideCoponRed();
            // The tab badge number is hidden only when no collect red dot remains and the host is
            // MainTabActivity.
            if (!fragment.mIsHaveCollectRed && fragment.mContext instanceof MainTabActivity) {
                MainTabActivity mainTabActivity = ((MainTabActivity) fragment.mContext);
                if (mainTabActivity != null) {
                    mainTabActivity.hideMineBadeNumberItem();
                }
            }
        }

        return result;
    }
}
