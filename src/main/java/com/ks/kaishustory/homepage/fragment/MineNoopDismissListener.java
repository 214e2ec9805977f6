/*
 * DialogPlus dismiss listener for HomeMineFragment that holds the fragment but takes no action
 * when a dialog closes.
 */
package com.ks.kaishustory.homepage.fragment;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

class MineNoopDismissListener implements OnDismissListener {
    final HomeMineFragment fragment;

    MineNoopDismissListener(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Dismissal needs no follow-up here, so the callback body is empty.
     */
    @Override
    public void onDismiss(DialogPlus dialog) {

    }
}
