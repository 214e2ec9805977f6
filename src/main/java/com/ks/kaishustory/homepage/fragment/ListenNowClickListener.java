package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.orhanobut.dialogplus.DialogPlus;

class ListenNowClickListener implements View.OnClickListener {
    final FirstGiftRequestCall owner;
    final KaishuFirstGiftBean firstGiftBean;
    final DialogPlus dialog;

    ListenNowClickListener(FirstGiftRequestCall owner, KaishuFirstGiftBean firstGiftBean, DialogPlus dialog) {
        this.owner = owner;
        this.firstGiftBean = firstGiftBean;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Logging and playback both need the gifted product. The dialog is passed on to
        // playFirstGiftProduct, and the loading dialog is shown only when playback is asked for.
        if (firstGiftBean.give != null) {
            owner.homeFragment.showLoadingDialog();
            // 立即播放
            AnalysisBehaviorPointRecoder.layer_click_460("home", "马上收听", firstGiftBean.give.ablumname, "album", "", "");
            HomeStoryFragment.playFirstGiftProduct(owner.homeFragment, firstGiftBean.give.productId, dialog);
        }
    }
}
