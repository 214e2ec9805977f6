/*
 * A base callback that turns a raw HTTP answer into a bean of the class given to setType, passes
 * that bean on to subclasses, logs failures, and shows a toast when a request is dropped because
 * there is no network.
 */
package com.ks.kaishustory.request;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.callback.Callback;
import com.kszhy.http.okhttp.request.RequestCall;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback whose answer arrives already parsed into the bean its type token names (set by
 * {@link GenericsHttpRequestHelper}); netError is called instead of sending when there is no network.
 */
public abstract class GenericsCallbackRequestCall<T> extends Callback<T> {

    private Type type;

    /**
     * Package-private so the helper can call it before the request is sent, which means type is
     * already set when parseNetworkResponse runs.
     */
    void setType(Type type) {
        this.type = type;
    }

    @Override
    public void onBefore(Request request, int id) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // Reads the whole body as one string and then parses it. The type must be a plain Class
        // object, because it is cast to one here.
        return BeanParseUtil.parse(response.body().string(), (Class<T>) type);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.e("request error: " + e);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, T response, int id) {
        // Returns the parsed answer when it is a PublicUseBean, and null for any other bean.
        return response instanceof PublicUseBean ? (PublicUseBean) response : null;
    }

    public void netError() {
        // Called in place of sending, so no request follows it.
        ToastUtil.showMessage("网络不可用，请检查网络");
    }
}
