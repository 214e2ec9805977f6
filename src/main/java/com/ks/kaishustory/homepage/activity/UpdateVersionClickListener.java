/*
 * Click handler for the confirm button of an update dialog. Without a network, it shows a toast
 * and leaves the dialog open. Otherwise it disables the button, starts UpdateService on the
 * reply's download URL and closes the dialog.
 */
package com.ks.kaishustory.homepage.activity;

import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.VersionBeanData;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;

import me.shenfan.updateapp.UpdateService;

class UpdateVersionClickListener implements View.OnClickListener {
    final MainTabActivity activity;
    final View viewOK;
    final VersionBeanData versionBeanData;
    final DialogPlus dialog;

    UpdateVersionClickListener(MainTabActivity activity, View viewOK, VersionBeanData versionBeanData, DialogPlus dialog) {
        this.activity = activity;
        this.viewOK = viewOK;
        this.versionBeanData = versionBeanData;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isNetworkAvailableNoTip()) {
            ToastUtil.showMessage("无网络，请检查网络设置");
        } else {
            // Disabled before the download starts, so further taps on the button cannot start a
            // second one.
            viewOK.setEnabled(false);
            // versionBeanData.result must be non-null. The service is built with the application
            // context rather than the activity.
            UpdateService.Builder.create(versionBeanData.result.downloadurl).build(KaishuApplication.getContext());
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
