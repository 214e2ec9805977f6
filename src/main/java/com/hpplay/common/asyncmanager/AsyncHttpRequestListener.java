/*
 * Receives the finished job's parameter, with "out" filled in, on the main thread.
 */
package com.hpplay.common.asyncmanager;

public interface AsyncHttpRequestListener {
    void onRequestResult(AsyncHttpParameter parameter);
}
