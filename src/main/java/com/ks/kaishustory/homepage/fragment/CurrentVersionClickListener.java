/*
 * Opens the current-version page from the mine tab's version row, recording that row's analytics
 * event on the way.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.pages.version.CurrentVersionActivity;
import com.ks.kaishustory.utils.CommonUtils;

//我的页面
class CurrentVersionClickListener implements View.OnClickListener {
    final HomeMineFragment fragment;

    CurrentVersionClickListener(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The analytics event is recorded first, then the current-version page opens with the
        // fragment's context.
        AnalysisBehaviorPointRecoder.my_home_currentversion();
        CommonUtils.startActivity(CurrentVersionActivity.class,fragment.mContext);
    }
}
