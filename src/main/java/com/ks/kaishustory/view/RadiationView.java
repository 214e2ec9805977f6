/*
 * Counts rings from 0 to 5 and draws that many circles around the centre, each one larger and
 * fainter than the last. A hit adds a ring unless the view is paused or destroyed; a miss clears
 * the rings in any state.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings radiating around the beat marker: they widen on each hit, fall back on a miss, and stand
 * still while recording is paused.
 */
public class RadiationView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rings;
    private boolean paused;
    private boolean destroyed;

    public RadiationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#ffb307"));
    }

    public void yesHepai() {
        if (paused || destroyed) return;
        // Capped at five rings, the most that fit: ring i has radius step * (i + 1), so ring 5
        // reaches half the smaller side.
        rings = Math.min(rings + 1, 5);
        invalidate();
    }

    public void noHepai() {
        rings = 0;
        invalidate();
    }

    public void pause() {
        paused = true;
    }

    public void restart() {
        paused = false;
    }

    public void stopOnDestroy() {
        destroyed = true;
        // There is no invalidate here, so the rings stay on screen until the next redraw.
        // destroyed is never cleared, so every later hit is ignored.
        rings = 0;
    }

    public int getRings() {
        return rings;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = Math.min(getWidth(), getHeight()) / 12f;
        for (int i = 1; i <= rings; i++) {
            // Alpha drops by 40 per ring: 215 for the first ring, 55 for the fifth.
            paint.setAlpha(255 - i * 40);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, step * (i + 1), paint);
        }
    }
}
