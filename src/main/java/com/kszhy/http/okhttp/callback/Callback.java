/*
 * Base for per-request callbacks: validateReponse and parseNetworkResponse judge the response and
 * build the result on the worker thread, then one of onError or onResponse runs, followed by
 * onAfter.
 */
package com.kszhy.http.okhttp.callback;

import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback of one request. onBefore runs on the caller's thread; parseNetworkResponse runs on
 * OkHttp's worker thread; onError, onResponse and onAfter run on the main thread.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * Download or upload progress, 0..1.
     */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * The default accepts only the codes OkHttp counts as successful, 200 to 299; anything else
     * becomes onError.
     */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public void onResponse(T response, int id) {
    }

    /**
     * Entry the request call delivers to; subclasses that need the call override this one.
     */
    public Object onResponse(RequestCall call, T response, int id) {
        // OkHttpUtils ignores the value returned here.
        onResponse(response, id);
        return null;
    }
}
