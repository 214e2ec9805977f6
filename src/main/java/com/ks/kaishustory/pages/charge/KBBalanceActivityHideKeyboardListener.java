/*
 * Click listener that hides the soft keyboard for KBBalanceActivity, so a tap on the view it is
 * attached to dismisses input.
 */
package com.ks.kaishustory.pages.charge;

import android.view.View;

import com.ks.kaishustory.utils.CommonUtils;

class KBBalanceActivityHideKeyboardListener implements View.OnClickListener {
   final KBBalanceActivity activity;

    KBBalanceActivityHideKeyboardListener(KBBalanceActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideKeyboard(activity);
    }
}
