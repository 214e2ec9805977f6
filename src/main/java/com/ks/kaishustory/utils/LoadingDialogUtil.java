/*
 * One shared instance holds the current dialog. Dismissing closes it only while it is showing and
 * always drops the reference, so a second call does nothing.
 */
package com.ks.kaishustory.utils;

import android.app.Dialog;

/**
 * Holds the loading dialog shown while a game starts; the game's launch callback and the game tab
 * dismiss it.
 */
public class LoadingDialogUtil {

    private static final LoadingDialogUtil INSTANCE = new LoadingDialogUtil();

    private Dialog dialog;

    public static LoadingDialogUtil get() {
        return INSTANCE;
    }

    public void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
