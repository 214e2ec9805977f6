package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.view.KsAvatarView.KSAvatarClickLisenter;

//改变头像
class HomeMineFragment$4 implements KSAvatarClickLisenter {
    final HomeMineFragment fragment;

    HomeMineFragment$4(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAvatarClick() {
        // The avatar tap is logged for analytics before showIconDialog opens the dialog.
        AnalysisBehaviorPointRecoder.my_home_headportrait();
        fragment.showIconDialog();
    }
}
