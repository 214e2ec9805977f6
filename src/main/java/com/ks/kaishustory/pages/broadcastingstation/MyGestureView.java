/*
 * Turns touches on a plain clickable view into two callbacks: a confirmed single tap and a
 * downward drag. The touch listener feeds every event to a GestureDetector. Its listener checks
 * the drag distance and the latest scroll step, then reports the drag once; the isOpen flag blocks
 * repeats until a fling clears it. With no listener set, taps and drags are still handled and
 * nothing is called.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MyGestureView extends View {
    /**
     * Both thresholds are in pixels. The finger must be more than 10 below its down point, and the
     * latest scroll step must exceed 10 up or down.
     */
    private int verticalMinDistance = 10;//手指移动的距离
    private int minVelocity = 10;
    private GestureDetector mGesture;
    /**
     * True after a drag has been reported; only onFling sets it back to false.
     */
    private boolean isOpen;
    private OnGestureDetectorClickListener mOnGestureDetectorClickListener;

    public MyGestureView(Context context) {
        this(context, null);
    }

    public MyGestureView (final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            //单击的时候执行
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnGestureDetectorClickListener != null) {
                    mOnGestureDetectorClickListener.onSingleClick();
                }
                // Returning true marks the tap as handled even when no listener is set.
                return true;
            }

            /**
             * 用户按下触摸屏、快速移动后松开即触发这个事件。
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                isOpen = false;
                return false;
            }

            /**
             onScroll
             1）触屏
             2）手指在触屏上滑动
             3）一次ACTION_DOWN, 多次ACTION_MOVE, 一次ACTION_UP触发
             4）DOWN的位置(e1.getX(),e1.getY());MOVE的位置：(e2.getX(),e2.getY())
             onFling
             1）触屏
             2）手指在触屏上迅速滑动
             3）一次ACTION_DOWN, 多次ACTION_MOVE, 一次ACTION_UP触发
             4）DOWN的位置(e1.getX(),e1.getY());UP的位置：(e2.getX(),e2.getY())
          */
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 下滑
                if ((e2.getY() - e1.getY()) > verticalMinDistance && Math.abs(distanceY) > minVelocity) {
                   // Example: down at y 100 and a move to y 115 with a step of 12 give 15 > 10 and
                   // 12 > 10, so onScroll fires once.
                   if (!isOpen) {
                       isOpen = true;
                       if (mOnGestureDetectorClickListener != null) {
                           mOnGestureDetectorClickListener.onScroll();
                       }
                   }
                }
                return false;
            }
        });
        // Being clickable keeps the view receiving MOVE and UP after DOWN, because the detector's
        // onDown returns false and the view's own touch handling then claims the gesture.
        this.setClickable(true);
        this.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return mGesture.onTouchEvent(event);
            }
        });
    }

    public void setMyGestureClickListener(OnGestureDetectorClickListener onGestureDetectorClickListener) {
        mOnGestureDetectorClickListener = onGestureDetectorClickListener;
    }

    public interface OnGestureDetectorClickListener {
        void onScroll();
        void onSingleClick();
    }

    public MyGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
