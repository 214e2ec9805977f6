/*
 * Handles the receive-gift button in a dialog. It logs the click, starts LoginByPhoneActivity from
 * the fragment's context and then dismisses the dialog.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.orhanobut.dialogplus.DialogPlus;

class ReceiveGiftClickListener implements View.OnClickListener {
    final HomeStoryFragment homeFragment;
    final DialogPlus dialog;

    ReceiveGiftClickListener(HomeStoryFragment homeFragment, DialogPlus dialog) {
        this.homeFragment = homeFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AnalysisBehaviorPointRecoder.layer_click_460("home", "领见面礼", "", "", "", "");
        LoginByPhoneActivity.startActivity(homeFragment.getContext(), 0);
        // The dialog is closed only after the login activity has been requested.
        dialog.dismiss();
    }
}
