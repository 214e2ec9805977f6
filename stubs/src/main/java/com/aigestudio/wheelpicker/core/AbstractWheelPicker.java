// Stand-in for WheelPicker's AbstractWheelPicker: the wheels' shared setters and change listener.
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class AbstractWheelPicker extends LinearLayout {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    protected OnWheelChangeListener mListener;
    protected int mTextColor;
    protected int mCurrentTextColor;
    protected int mLabelColor;
    protected int mLabelTextSize;
    protected int mTextSize;
    protected int mItemSpace;

    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        /** position: index of the chosen item; data: the chosen value as text. */
        void onWheelSelected(int position, String data);

        void onWheelScrollStateChanged(int state);
    }

    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelScrolling(float deltaX, float deltaY) {
        }

        @Override
        public void onWheelSelected(int position, String data) {
        }

        @Override
        public void onWheelScrollStateChanged(int state) {
        }
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mListener = listener;
    }

    /**
     * These setters only store their values, and no wheel in this stub reads them, whereas the
     * library's picker draws its items with the colours, sizes and spacing set here.
     */
    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setCurrentTextColor(int color) {
        mCurrentTextColor = color;
    }

    public void setLabelColor(int color) {
        mLabelColor = color;
    }

    public void setLabelTextSize(int size) {
        mLabelTextSize = size;
    }

    public void setTextSize(int size) {
        mTextSize = size;
    }

    public void setItemSpace(int space) {
        mItemSpace = space;
    }
}
