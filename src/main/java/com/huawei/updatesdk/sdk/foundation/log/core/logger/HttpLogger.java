/*
 * Static pass-throughs to android.util.Log under the caller's tag: errors with a throwable, and
 * plain warnings.
 */
package com.huawei.updatesdk.sdk.foundation.log.core.logger;

import android.util.Log;

public final class HttpLogger {
    private HttpLogger() {
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
