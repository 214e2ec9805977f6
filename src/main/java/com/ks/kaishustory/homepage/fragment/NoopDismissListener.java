/*
 * A DialogPlus dismiss listener whose body is empty, so closing a dialog that has it starts no
 * further work.
 */
package com.ks.kaishustory.homepage.fragment;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

class NoopDismissListener implements OnDismissListener {
    final HomeStoryFragment homeFragment;

    NoopDismissListener(HomeStoryFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onDismiss(DialogPlus dialog) {
        // 什么也不做
    }
}
