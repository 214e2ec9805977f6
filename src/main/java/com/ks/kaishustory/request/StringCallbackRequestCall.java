/*
 * Reads each response of the app's requests as its body string and casts the result of
 * PublicUseBean.parse to the subclass's bean type. Errors are only logged, and netError shows a
 * toast.
 */
package com.ks.kaishustory.request;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.callback.Callback;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback of the app's requests: the body arrives as a string on the main thread, and each
 * screen parses it into its bean. netError is called instead of sending when there is no network.
 */
public abstract class StringCallbackRequestCall<T extends PublicUseBean> extends Callback<String> {

    @Override
    public void onBefore(Request request, int id) {
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // OkHttp's string() reads the whole body into memory and closes it, so the body can be
        // read only once.
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.e("request error: " + e);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T onResponse(RequestCall call, String response, int id) {
        // The cast is unchecked, so a bean of another type fails only where the caller first uses
        // it as T.
        return (T) PublicUseBean.parse(response);
    }

    public void netError() {
        ToastUtil.showMessage("网络不可用，请检查网络");
    }

    public void netOk() {
    }
}
