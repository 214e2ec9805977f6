/*
 * Thin static wrappers over Android Log at info, debug and error levels, each tagged with the
 * given class's simple name.
 */
package com.baidu.duer.libcore.util;

import android.util.Log;

/**
 * Logs under the simple name of the calling class.
 */
public class ConsoleLogger {

    public static void printInfo(Class<?> cls, String msg) {
        // String.valueOf turns a null message into the text "null", so callers may pass null.
        Log.i(cls.getSimpleName(), String.valueOf(msg));
    }

    public static void printDebugInfo(Class<?> cls, String msg) {
        Log.d(cls.getSimpleName(), String.valueOf(msg));
    }

    public static void printErrorInfo(Class<?> cls, String msg) {
        Log.e(cls.getSimpleName(), String.valueOf(msg));
    }

    public static void printException(Class<?> cls, String msg, Throwable e) {
        Log.e(cls.getSimpleName(), String.valueOf(msg), e);
    }
}
