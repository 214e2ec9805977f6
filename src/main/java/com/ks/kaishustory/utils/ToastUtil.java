/*
 * Shows short toasts from any thread through the application context. toast and showCustom pass
 * straight through to showMessage.
 */
package com.ks.kaishustory.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ks.kaishustory.KaishuApplication;

public class ToastUtil {

    public static void showMessage(final String msg) {
        // Null or empty text shows nothing, and so does a missing application context.
        if (TextUtils.isEmpty(msg) || KaishuApplication.getContext() == null) {
            return;
        }
        // Off the main thread, the call posts itself to the main looper and runs again there,
        // where this check then passes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(KaishuApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showMessage(msg);
                }
            });
        }
    }

    public static void toast(String msg) {
        showMessage(msg);
    }

    public static void showCustom(String msg) {
        showMessage(msg);
    }
}
