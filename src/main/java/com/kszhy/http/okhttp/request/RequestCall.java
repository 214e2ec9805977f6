/*
 * Pairs a request and its id with one OkHttp Call built lazily from the shared client; execute
 * runs onBefore on the caller's thread and then enqueues through OkHttpUtils.
 */
package com.kszhy.http.okhttp.request;

import com.kszhy.http.okhttp.OkHttpUtils;
import com.kszhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * One built request and the OkHttp call that runs it.
 */
public class RequestCall {

    private final Request request;
    private final int id;
    private Call call;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public Call buildCall() {
        // The call is built once and reused, and an OkHttp call runs only once, so each
        // RequestCall executes once.
        if (call == null) {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        }
        return call;
    }

    public void execute(Callback callback) {
        buildCall();
        if (callback != null) {
            callback.onBefore(request, id);
        }
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall() {
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public int getId() {
        return id;
    }

    public void cancel() {
        // Cancelling before a call is built does nothing.
        if (call != null) {
            call.cancel();
        }
    }
}
