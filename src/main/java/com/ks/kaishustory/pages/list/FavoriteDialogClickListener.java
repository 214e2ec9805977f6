/*
 * Close button of the favourite-prompt dialog: it dismisses the dialog, logs the close, and stores
 * true in shared preferences under the album id.
 */
package com.ks.kaishustory.pages.list;

import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.utils.SPUtils;
import com.orhanobut.dialogplus.DialogPlus;

/**
 * @description 关闭立即收藏弹窗，并在本地记录该专辑
 */

class FavoriteDialogClickListener implements View.OnClickListener {

    final SystemAblumListActivity activity;
    final DialogPlus dialog;
    final AblumBean ablumBean;

    FavoriteDialogClickListener(SystemAblumListActivity activity, DialogPlus holder, AblumBean ablumBean) {
        this.activity = activity;
        this.dialog = holder;
        this.ablumBean = ablumBean;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AnalysisBehaviorPointRecoder.layer_close_460("album", "立即收藏");
        // The key is the bare album id as text, e.g. id 12 stores key "12" = true, so each album
        // keeps a separate entry.
        SPUtils.put(String.valueOf(ablumBean.getAblumid()), true);
    }
}
