/*
 * Handles the coupon-info reply for HomeMineFragment. MimeInfo.parse turns the response into a
 * bean, which goes to setCouponInfo on success and is returned to the StringCallbackRequestCall
 * base in every case.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

//优惠券信息
class MineCouponInfoRequestCall extends StringCallbackRequestCall {
    final HomeMineFragment fragment;

    MineCouponInfoRequestCall(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The refresh indicator is stopped on both failure and success.
        fragment.endFreshingView();
    }

    @Override
    public PublicUseBean onResponse(RequestCall call,String response, int id) {
        // This is stopped before parsing, so a bad response still ends the refresh.
        fragment.endFreshingView();
        final MimeInfo mimeInfo = MimeInfo.parse(response);
        // Coupon info is applied only when errcode is 0.
        if(mimeInfo != null && mimeInfo.errcode == 0){
            fragment.setCouponInfo(mimeInfo);
        }
        // Returned even when errcode is nonzero or parsing gave null.
        return mimeInfo;
    }
}
