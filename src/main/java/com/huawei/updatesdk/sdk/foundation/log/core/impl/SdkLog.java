/*
 * Static wrappers over android.util.Log that write warnings and errors under the given tag, with
 * or without an exception's stack trace.
 */
package com.huawei.updatesdk.sdk.foundation.log.core.impl;

import android.util.Log;

public final class SdkLog {
    private SdkLog() {
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
