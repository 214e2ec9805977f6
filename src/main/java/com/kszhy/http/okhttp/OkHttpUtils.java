/*
 * Runs prepared OkHttp calls asynchronously and delivers their outcome to a callback on the main
 * thread. A single process-wide instance owns the client, and RequestCall builds its Call from
 * that client before handing itself here. On OkHttp's worker thread the response is checked with
 * validateReponse and parsed with parseNetworkResponse. The result, or any failure, is then posted
 * through a lazily created main-looper Handler, so onError or onResponse is always followed by
 * onAfter there.
 */
package com.kszhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.kszhy.http.okhttp.callback.Callback;
import com.kszhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Runs request calls on the shared OkHttpClient and hands the results to the main thread.
 */
public class OkHttpUtils {

    public static final long DEFAULT_MILLISECONDS = 10_000L;
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    public OkHttpUtils(OkHttpClient okHttpClient) {
        // A null client gets a default one with 10-second connect, read and write timeouts.
        mOkHttpClient = okHttpClient != null ? okHttpClient : new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Only the first call builds the instance. A later call with another client gets the existing
     * instance and its argument is dropped, so a custom client must be passed before anything
     * calls getInstance.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(okHttpClient);
                }
            }
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public synchronized Handler getDelivery() {
        if (mDelivery == null) {
            mDelivery = new Handler(Looper.getMainLooper());
        }
        return mDelivery;
    }

    /**
     * Needs requestCall.buildCall() to have run first, since getCall only returns the call built
     * there; RequestCall.execute does this.
     */
    public void execute(final RequestCall requestCall, final Callback callback) {
        final int id = requestCall.getId();
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled after its response arrived is reported as a failure rather
                    // than parsed.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), callback, id);
                        return;
                    }
                    if (callback != null && !callback.validateReponse(response, id)) {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : " + response.code()), callback, id);
                        return;
                    }
                    // Parsing runs here on the worker thread, and any exception it throws lands in
                    // the catch below and becomes onError. With no callback the response is only
                    // closed.
                    Object o = callback == null ? null : callback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(requestCall, o, callback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, callback, id);
                } finally {
                    // The body is closed on every path, including after a parse error.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        if (callback == null) return;
        getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    /**
     * Unchecked because the raw Callback receives a result whose type the compiler cannot tie to
     * its T.
     */
    @SuppressWarnings("unchecked")
    private void sendSuccessResultCallback(final RequestCall requestCall, final Object object, final Callback callback, final int id) {
        if (callback == null) return;
        getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(requestCall, object, id);
                callback.onAfter(id);
            }
        });
    }
}
