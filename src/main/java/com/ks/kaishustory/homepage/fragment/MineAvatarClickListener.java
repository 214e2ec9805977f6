/*
 * Adapts the avatar view's KSAvatarClickLisenter callback to HomeMineFragment. The avatar widget
 * needs only the listener, and the dialog code stays in the fragment's showIconDialog.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.view.KsAvatarView.KSAvatarClickLisenter;

//改变头像
class MineAvatarClickListener implements KSAvatarClickLisenter {
    final HomeMineFragment fragment;

    MineAvatarClickListener(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAvatarClick() {
        // The avatar tap is logged for analytics before showIconDialog opens the dialog.
        AnalysisBehaviorPointRecoder.my_home_headportrait();
        fragment.showIconDialog();
    }
}
