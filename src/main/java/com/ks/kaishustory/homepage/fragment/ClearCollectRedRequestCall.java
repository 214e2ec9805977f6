/*
 * Handles the server's reply to clearing the collect red dot on the mine tab. On success it clears
 * the fragment's flag and dot, and may hide the mine tab's badge.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.SPUtils;
import com.kszhy.http.okhttp.request.RequestCall;

//我的页面
class ClearCollectRedRequestCall extends StringCallbackRequestCall {
    final HomeMineFragment fragment;

    ClearCollectRedRequestCall(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PublicUseBean onResponse(RequestCall call,String response, int id) {
        // A reply that fails to parse or has a non-zero errcode changes nothing and is still
        // returned as it came.
        PublicUseBean result = PublicUseBean.parse(response);
        if (result != null && result.errcode == 0) {
            // 红点处理
            fragment.mIsHaveCollectRed = false;
            // The flag is cleared along with the dot, so the coupon callback sees no collect red
            // remaining.
            fragment.mNewSettingRedCircle.setVisibility(View.GONE);
            // The tab badge is hidden only if "is_have_red" is false and the host is
            // MainTabActivity. instanceof already excludes null.
            if (!(boolean)SPUtils.get("is_have_red",false) && fragment.mContext instanceof MainTabActivity) {
                MainTabActivity mainTabActivity = ((MainTabActivity) fragment.mContext);
                if (mainTabActivity != null) {
                    mainTabActivity.hideMineBadeItem();
                }
            }
        }

        return result;
    }
}
