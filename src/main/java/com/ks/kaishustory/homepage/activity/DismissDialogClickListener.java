/*
 * Click listener that closes the given DialogPlus dialog. When the dialog is null, the click does
 * nothing.
 */
package com.ks.kaishustory.homepage.activity;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

class DismissDialogClickListener implements View.OnClickListener {
    final MainTabActivity activity;
    final DialogPlus dialog;

    DismissDialogClickListener(MainTabActivity activity, DialogPlus dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
