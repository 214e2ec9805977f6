/*
 * Wraps android.util.Log behind two volatile switches that every call reads, so a change made on
 * one thread takes effect on the next call from any thread. Every message passes through
 * String.valueOf, so a null message is logged as the text "null".
 */
package com.hpplay.common.utils;

import android.util.Log;

/**
 * The casting SDK's log. Warnings and errors are always written; debug and info lines once tracing
 * is on (enableTrace), and verbose lines too with enableAllTrace.
 */
public final class LeLog {
    private static volatile boolean trace;
    private static volatile boolean allTrace;

    private LeLog() {
    }

    /**
     * Switching plain tracing on or off also clears verbose, so call enableAllTrace after this,
     * not before, to keep verbose lines.
     */
    public static void enableTrace(boolean enable) {
        trace = enable;
        allTrace = false;
    }

    public static void enableAllTrace() {
        trace = true;
        allTrace = true;
    }

    public static void v(String tag, String msg) {
        if (allTrace) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (trace) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (trace) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * Logs the throwable with its stack trace and no message text.
     */
    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
