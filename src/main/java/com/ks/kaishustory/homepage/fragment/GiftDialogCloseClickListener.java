/*
 * Dismisses the first-gift dialog built by FirstGiftRequestCall after logging a close. The close
 * uses the same label as that dialog's impression event, so the two pair up.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.orhanobut.dialogplus.DialogPlus;

class GiftDialogCloseClickListener implements View.OnClickListener {
    final FirstGiftRequestCall owner;
    final DialogPlus dialog;

    GiftDialogCloseClickListener(FirstGiftRequestCall owner, DialogPlus dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 关闭弹窗
        AnalysisBehaviorPointRecoder.layer_close_460("home", "马上收听");
        dialog.dismiss();
    }
}
