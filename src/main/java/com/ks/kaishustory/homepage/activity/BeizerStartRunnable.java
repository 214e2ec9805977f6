/*
 * Holds a start point, an end point, a layout and an image view until run. When run, it packs the
 * coordinates into two Points and passes everything to MainTabActivity.startBeizerAnimation. This
 * lets the animation start later from a queued task rather than at construction.
 */
package com.ks.kaishustory.homepage.activity;

import android.graphics.Point;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 启动贝塞尔曲线动画
 */
class BeizerStartRunnable implements Runnable {
    final MainTabActivity activity;
    /**
     * orginlx and orginly become the start Point and tox and toy the end Point, in that argument
     * order.
     */
    final int orginlx;
    final int orginly;
    final int tox;
    final int toy;
    final FrameLayout frameLayout;
    final SimpleDraweeView simpleDraweeView;

    BeizerStartRunnable(MainTabActivity activity, int orginlx, int orginly, int tox, int toy, FrameLayout frameLayout, SimpleDraweeView simpleDraweeView) {
        this.activity = activity;
        this.orginlx = orginlx;
        this.orginly = orginly;
        this.tox = tox;
        this.toy = toy;
        this.frameLayout = frameLayout;
        this.simpleDraweeView = simpleDraweeView;
    }

    @Override
    public void run() {
        activity.startBeizerAnimation(new Point(orginlx, orginly), new Point(tox, toy), frameLayout, simpleDraweeView);
    }
}
