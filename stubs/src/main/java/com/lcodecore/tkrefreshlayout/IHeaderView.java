// Stand-in for TwinklingRefreshLayout's IHeaderView: the pull-down header an app supplies.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction is the pulled distance over headHeight. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** The refresh has started. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** The refresh is over; call the listener when the header is done. */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
