// Stand-in for SwipeBackHelper's SwipeBackPage: the swipe-back settings of one activity.
package com.jude.swipbackhelper;

public class SwipeBackPage {
    private boolean mEnable = true;
    private float mSensitivity = 0.5f;
    private boolean mRelateEnable;
    private int mRelateOffset;

    SwipeBackPage() {
    }

    /**
     * Only stored here; the library turns its swipe gesture on or off.
     */
    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        mSensitivity = sensitivity;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        mRelateEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        mRelateOffset = offset;
        return this;
    }

    public boolean isSwipeBackEnable() {
        return mEnable;
    }
}
