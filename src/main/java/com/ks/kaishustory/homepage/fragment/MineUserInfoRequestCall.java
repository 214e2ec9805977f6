/*
 * Applies the user-profile reply to HomeMineFragment. MasterUserDataResult.parse reads the
 * response, and on success setMineInfo receives the result object. The parsed bean, or null, is
 * returned to the StringCallbackRequestCall base on every path.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.MasterUserDataResult;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

//用户信息
class MineUserInfoRequestCall extends StringCallbackRequestCall {
    final HomeMineFragment fragment;

    MineUserInfoRequestCall(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Only failure stops the refresh indicator in this callback. Success does not stop it
        // here.
        fragment.endFreshingView();

    }

    @Override
    public PublicUseBean onResponse(RequestCall call,String response, int id) {
        MasterUserDataResult collectResult = MasterUserDataResult.parse(response);
        // User info is applied only when there is a result object and errcode is 0. Otherwise the
        // view keeps its prior data.
        if(collectResult != null && collectResult.result != null && collectResult.errcode == 0){
            fragment.setMineInfo(collectResult.result);
        }
        // Returned even when errcode is nonzero, so the base class sees the server's answer.
        return collectResult;
    }

}
