/*
 * Draws one filled circle and moves it along a quadratic Bezier curve over 800 ms. The caller sets
 * the start, end and control type, then starts the animation. Each frame recomputes x and y and
 * redraws, and at the end the view removes itself from its parent.
 */
package com.ks.kaishustory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * A star that flies from the beat marker to a corner along a Bezier curve after a hit, then removes
 * itself. Big or small; the group type picks its colour; the control type bends the curve.
 */
public class NXHooldeView extends View {

    private static final int[] COLORS = {Color.parseColor("#ffb307"), Color.parseColor("#5066ef"), Color.parseColor("#ff4a4a")};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private Point start = new Point();
    private Point end = new Point();
    private int controlType = 1;
    private float x;
    private float y;

    public NXHooldeView(Context context, boolean big, int groupType) {
        super(context);
        radius = convertDpToPixel(big ? 8 : 4, context);
        // groupType picks one of three colours by remainder, so 4 gives the same colour as 1.
        paint.setColor(COLORS[Math.abs(groupType) % COLORS.length]);
    }

    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void setStartPosition(Point start) {
        this.start = start;
        // The star is drawn at the start point until the animation begins.
        x = start.x;
        y = start.y;
    }

    public void setEndPosition(Point end) {
        this.end = end;
    }

    public void setContorlType(int controlType) {
        this.controlType = controlType;
    }

    public void startBeizerAnimation() {
        // The control point sits midway in x and 200px times controlType above the higher end.
        // From (0, 600) to (400, 100) with type 1 it is (200, -100); type 0 puts it level with the
        // higher end, and a negative type bends the curve downwards. It stays fixed once the
        // animation starts.
        final float cx = (start.x + end.x) / 2f;
        final float cy = Math.min(start.y, end.y) - 200f * controlType;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                // The Bezier formula with u = 1 - t. At t = 0.5 the example above gives x = 0.25*0
                // + 0.5*200 + 0.25*400 = 200 and y = 150 - 50 + 25 = 125.
                x = u * u * start.x + 2 * u * t * cx + t * t * end.x;
                y = u * u * start.y + 2 * u * t * cy + t * t * end.y;
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Because the view removes itself, each instance makes only one flight.
                if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(NXHooldeView.this);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(x, y, radius, paint);
    }
}
