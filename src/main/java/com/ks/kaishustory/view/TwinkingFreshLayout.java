/*
 * A header view that changes only its text as the refresh layout reports the pull, moving from the
 * pull text to the release text to the refreshing text, and back to the pull text on reset.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/**
 * Pull-down header of the app's TwinklingRefreshLayout lists: a line of text that follows the
 * pull ("下拉刷新" / "松开刷新" / "正在刷新...").
 */
public class TwinkingFreshLayout extends FrameLayout implements IHeaderView {
    private final TextView tipView;

    public TwinkingFreshLayout(Context context) {
        super(context);
        tipView = new TextView(context);
        tipView.setText("下拉刷新");
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public CharSequence getTip() {
        return tipView.getText();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // A fraction of 1 or more means the header has been pulled its full height, so letting go
        // now starts a refresh.
        tipView.setText(fraction < 1f ? "下拉刷新" : "松开刷新");
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // Past the threshold, the release text stays while the header settles into refreshing.
        if (fraction < 1f) {
            tipView.setText("下拉刷新");
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        tipView.setText("正在刷新...");
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // Calls back at once, so the header closes with no finishing animation.
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        tipView.setText("下拉刷新");
    }
}
