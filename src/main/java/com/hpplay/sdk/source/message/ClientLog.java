/*
 * Forwards the IM client's logging to LeLog: info to i, debug to d, and error to w with the
 * throwable.
 */
package com.hpplay.sdk.source.message;

import com.hpplay.common.utils.LeLog;

/**
 * Log of the IM socket client.
 */
public class ClientLog {

    public static void info(String tag, String msg) {
        LeLog.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LeLog.d(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        LeLog.w(tag, t);
    }
}
