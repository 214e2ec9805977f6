package com.ks.kaishustory.pages.accompany;

import android.support.annotation.NonNull;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

/**
 * Clears the activity's dialog flag whenever the dialog is dismissed, however it was closed.
 */
class AccomCourseDetailActivity$14 implements OnDismissListener {
    final AccomCourseDetailActivity activity;

    AccomCourseDetailActivity$14(AccomCourseDetailActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(@NonNull DialogPlus dialog) {
        this.activity.setShowDialog(false);
    }
}
