/*
 * Callback that receives one string result through onResult.
 */
package com.hpplay.sdk.source.http;

public interface ResultCallback {
    void onResult(String result);
}
