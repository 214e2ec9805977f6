package com.ks.kaishustory.pages.list;

import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;

/**
 * @description 分享专辑
 */

class ShareClickListener implements View.OnClickListener {

    final SystemAblumListActivity activity;

    ShareClickListener(SystemAblumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (SystemAblumListActivity.getCurrentAblum() != null) {
            AnalysisBehaviorPointRecoder.album_share_icon(SystemAblumListActivity.getCurrentAblum().getAblumname());
        }
        activity.popShareSheet(activity.getTitleName());
    }
}
