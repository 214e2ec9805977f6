/*
 * A DialogPlus dismiss callback tied to one AccomCourseDetailActivity; its only effect is on that
 * activity's dialog-showing state.
 */
package com.ks.kaishustory.pages.accompany;

import android.support.annotation.NonNull;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

/**
 * Clears the activity's dialog flag whenever the dialog is dismissed, however it was closed.
 */
class DownloadDialogDismissListener implements OnDismissListener {
    final AccomCourseDetailActivity activity;

    DownloadDialogDismissListener(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(@NonNull DialogPlus dialog) {
        this.activity.setShowDialog(false);
    }
}
