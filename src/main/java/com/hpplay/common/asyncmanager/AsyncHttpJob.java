/*
 * Runs one HTTP job on a pool thread while a watchdog on the main thread guards against a stalled
 * connection. The normal finish and the watchdog both go through deliver. Its finished flag lets
 * only the first of the two reach the listener.
 */
package com.hpplay.common.asyncmanager;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one HttpRequest and hands the result to the listener on the main thread. A watchdog ends
 * the job with RESULT_TIMEOUT when no connection is made within the connect timeout of every try;
 * HttpRequest stops it through cancelTimeOut once connected.
 */
public class AsyncHttpJob implements Runnable {
    private final AsyncHttpParameter parameter;
    private final AsyncHttpRequestListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean finished;
    private final Runnable watchdog = new Runnable() {
        @Override
        public void run() {
            parameter.out.resultType = AsyncHttpParameter.Out.RESULT_TIMEOUT;
            deliver();
        }
    };

    public AsyncHttpJob(AsyncHttpParameter parameter, AsyncHttpRequestListener listener) {
        this.parameter = parameter;
        this.listener = listener;
    }

    public void cancelTimeOut() {
        mainHandler.removeCallbacks(watchdog);
    }

    @Override
    public void run() {
        AsyncHttpParameter.In in = parameter.in;
        // For example, a tryCount of 3 and a connectTimeout of 5000 give a 16000 ms watchdog. A
        // tryCount below 1 is treated as 1.
        mainHandler.postDelayed(watchdog, (long) Math.max(1, in.tryCount) * in.connectTimeout + 1000);
        HttpRequest request = new HttpRequest(in, this);
        String result = in.requestMethod == AsyncHttpParameter.METHOD_POST ? request.doPost() : request.doGet();
        cancelTimeOut();
        parameter.out.result = result;
        // A null body means failure. Any other string, even an empty one, counts as OK.
        parameter.out.resultType = result == null ? AsyncHttpParameter.Out.RESULT_FAILED : AsyncHttpParameter.Out.RESULT_OK;
        // Posting to the main handler makes the listener run on the main thread, the same as on
        // the watchdog path.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    private synchronized void deliver() {
        // Whichever of the watchdog and the normal finish arrives first is delivered; the later
        // call returns here.
        if (finished) {
            return;
        }
        finished = true;
        if (listener != null) {
            listener.onRequestResult(parameter);
        }
    }
}
