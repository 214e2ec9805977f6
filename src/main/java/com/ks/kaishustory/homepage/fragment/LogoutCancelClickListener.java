/*
 * Cancel handler for the dialog that LogoutConfirmClickListener also serves. It is built with the
 * same fragment and dialog, but a tap leaves the session untouched.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

class LogoutCancelClickListener implements View.OnClickListener {
    final HomeMineFragment fragment;
    final MaterialDialog mMaterialDialog;

    LogoutCancelClickListener(HomeMineFragment fragment, MaterialDialog mMaterialDialog) {
        this.fragment = fragment;
        this.mMaterialDialog = mMaterialDialog;
    }

    @Override
    public void onClick(View view) {
        // Only closes the dialog. The null check lets this listener run safely when it was built
        // without one.
        if (mMaterialDialog != null)
            mMaterialDialog.dismiss();
    }
}
