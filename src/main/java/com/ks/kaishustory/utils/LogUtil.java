/*
 * Wraps android.util.Log: the one-argument forms log under the fixed tag and the two-argument
 * forms under the caller's tag. Each message passes through String.valueOf, so a null message is
 * logged as "null" rather than reaching Log as null.
 */
package com.ks.kaishustory.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "kaishu";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
