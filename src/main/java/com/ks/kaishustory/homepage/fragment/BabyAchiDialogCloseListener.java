/*
 * Closes the baby-achievement dialog. It logs the close, updates a per-user close counter in
 * SPUtils, clears the fragment's share-success flag and starts the closing animation. The counter
 * key is a fixed prefix plus userId. It grows by one for each close with no share and goes back to
 * zero when a share succeeded first.
 */
package com.ks.kaishustory.homepage.fragment;

import android.animation.AnimatorSet;
import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.utils.SPUtils;

class BabyAchiDialogCloseListener implements View.OnClickListener {
    final HomeStoryFragment homeFragment;
    final String userId;
    final AnimatorSet animatorSet;
    final View contentView;

    BabyAchiDialogCloseListener(HomeStoryFragment homeFragment, String userId, AnimatorSet animatorSet, View contentView) {
        this.homeFragment = homeFragment;
        this.userId = userId;
        this.animatorSet = animatorSet;
        this.contentView = contentView;
    }

    @Override
    public void onClick(View view) {
        AnalysisBehaviorPointRecoder.layer_home_baby_achi_dialog("layer_click", "achieve", "close");
        if (!homeFragment.babyAchiDlgShareSuccess) {
            // The read defaults to 0, so the first close without sharing stores 1. The cast
            // expects the stored value to be an Integer.
            int dlgCount = (Integer) SPUtils.get("key_user_close_baby_dlg_count" + userId, 0);
            SPUtils.put("key_user_close_baby_dlg_count" + userId, dlgCount + 1);
        } else {
            // 分享成功后关闭计数置为0
            SPUtils.put("key_user_close_baby_dlg_count" + userId, 0);
        }
        // Cleared only after the counter is written, so the next dialog starts with no share
        // counted.
        homeFragment.babyAchiDlgShareSuccess = false;
        //动画关闭弹窗，内容布局先去掉背景资源
        animatorSet.start();
        // The background is removed and clicks are turned off while the animation runs, so the
        // content view takes no more taps.
        contentView.setBackgroundResource(0);
        contentView.setClickable(false);
        contentView.setEnabled(false);
    }
}
