/*
 * Captures a view as a bitmap once it has been laid out. On the first global layout it unregisters
 * itself, draws the view into an ARGB_4444 bitmap of its measured size, hides the QR-code layout
 * and hands the bitmap to the callback.
 */
package com.ks.kaishustory.homepage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ks.kaishustory.utils.BabyAchievementUtils;

class MainViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeStoryFragment homeFragment;
    final ViewGroup mainView;
    final View qrCodeLayout;
    final BabyAchievementUtils.BitmapCreateCallback bitmapCreateCallback;

    MainViewGlobalLayoutListener(HomeStoryFragment homeFragment, ViewGroup mainView, View qrCodeLayout, BabyAchievementUtils.BitmapCreateCallback bitmapCreateCallback) {
        this.homeFragment = homeFragment;
        this.mainView = mainView;
        this.qrCodeLayout = qrCodeLayout;
        this.bitmapCreateCallback = bitmapCreateCallback;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistered first, so later layout passes, including the one caused by hiding the QR
        // layout, do not capture again.
        mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Bitmap b = Bitmap.createBitmap(mainView.getMeasuredWidth(), mainView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(b);
        // Shifting by the scroll offsets draws the visible part at the bitmap's origin.
        canvas.translate(-mainView.getScrollX(), -mainView.getScrollY());
        mainView.draw(canvas);
        // Hidden only after drawing, so the QR code is in the captured image but leaves the
        // screen.
        qrCodeLayout.setVisibility(View.GONE);
        if (bitmapCreateCallback != null) {
            bitmapCreateCallback.onCreated(b);
        }
    }
}
