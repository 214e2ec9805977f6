/*
 * Dismisses a gift dialog on click after logging a close event. The event uses the same label as
 * ReceiveGiftClickListener's click event, so the two pair up in the logs.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.orhanobut.dialogplus.DialogPlus;

class GiftCloseClickListener implements View.OnClickListener {
    final HomeStoryFragment homeFragment;
    final DialogPlus dialog;

    GiftCloseClickListener(HomeStoryFragment homeFragment, DialogPlus dialog) {
        this.homeFragment = homeFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AnalysisBehaviorPointRecoder.layer_close_460("home", "领见面礼");
        dialog.dismiss();
    }
}
