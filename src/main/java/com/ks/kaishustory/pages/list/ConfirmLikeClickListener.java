/*
 * Confirm button of the favourite-prompt dialog. A logged-in user gets a loading dialog and a
 * request to favourite the album under the master user id, and LikeRequestCallback handles the
 * outcome using this listener's fields. Otherwise the login screen opens with the argument 3 and
 * the dialog closes.
 */
package com.ks.kaishustory.pages.list;

import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.orhanobut.dialogplus.DialogPlus;

/**
 * @description 立即收藏，未登录时跳转登录
 */

class ConfirmLikeClickListener implements View.OnClickListener {

    final SystemAblumListActivity activity;
    final AblumBean ablumBean;
    /**
     * Used only in LikeRequestCallback's analytics events.
     */
    final int productId;
    final DialogPlus dialog;


    ConfirmLikeClickListener(SystemAblumListActivity activity, AblumBean ablumBean, int productId, DialogPlus holder) {
        this.activity = activity;
        this.ablumBean = ablumBean;
        this.productId = productId;
        this.dialog = holder;
    }

    @Override
    public void onClick(View view) {

        if (KaishuApplication.isLogined()) {
            ((KSAbstractActivity) activity.getContext()).showLoadingDialog();
            // The dialog stays open here; LikeRequestCallback dismisses it when a response
            // arrives.
            HttpRequestHelper.toLikeFreeAblum(KaishuApplication.getMasterUserId(), ablumBean.getAblumid() + "", new LikeRequestCallback(this));
        } else {
            LoginByPhoneActivity.startActivity(activity.getContext(), 3);
            dialog.dismiss();
        }
    }
}
