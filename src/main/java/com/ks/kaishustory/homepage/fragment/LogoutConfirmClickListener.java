/*
 * Confirm handler for the dialog that LogoutCancelClickListener also serves. Ending the session
 * through KaishuApplication.logOff is the only step that differs from cancel.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.ks.kaishustory.KaishuApplication;

import me.drakeet.materialdialog.MaterialDialog;

//退出登录
class LogoutConfirmClickListener implements View.OnClickListener {
    final HomeMineFragment fragment;
    final MaterialDialog mMaterialDialog;

    LogoutConfirmClickListener(HomeMineFragment fragment, MaterialDialog mMaterialDialog) {
        this.fragment = fragment;
        this.mMaterialDialog = mMaterialDialog;
    }

    @Override
    public void onClick(View view) {
        // Log-off happens even when no dialog was supplied. The dialog, if any, is closed first.
        if (mMaterialDialog != null)
            mMaterialDialog.dismiss();
        KaishuApplication.getMasterUser();
        KaishuApplication.logOff();
    }
}
