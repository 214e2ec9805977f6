/*
 * Moves and shrinks a view frame by frame from the Point values a ValueAnimator produces, for the
 * animation that MainTabActivity starts. The animated value must be a Point, or the cast fails.
 */
package com.ks.kaishustory.homepage.activity;

import android.graphics.Point;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class BeizerAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MainTabActivity activity;
    final Point endPosition;
    final float inprogressY;
    final View v;

    BeizerAnimatorUpdateListener(MainTabActivity activity, Point endPosition, float inprogressY, View v) {
        this.activity = activity;
        this.endPosition = endPosition;
        this.inprogressY = inprogressY;
        this.v = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 当插值计算进行时，获取中间的每个值，这里这个值是我们用来设置动画图片的坐标的
        Point point = (Point) animation.getAnimatedValue();

        // 图片向终点移动的过程中，按剩余的纵向距离不断设置缩放值
        float s = (endPosition.y - point.y) / inprogressY;
        // With endPosition.y 1000 and inprogressY 400, a point at y 600 gives scale 1.0 and one at
        // y 900 gives 0.25. The view therefore shrinks to nothing as it reaches the end row. The
        // int difference becomes a float because the divisor is a float.
        v.setScaleX(s);
        v.setScaleY(s);
        // 不断的为动画图片设置坐标
        v.setTranslationX(point.x);
        v.setTranslationY(point.y);
    }
}
