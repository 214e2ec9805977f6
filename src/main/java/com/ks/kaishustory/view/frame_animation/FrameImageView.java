/*
 * Shows drawable frames one after another using a Runnable that posts itself on the view's
 * handler. setResources, setOneShot and setTotalDuration configure the animation. startAnimation
 * resets to the first frame and runs the Runnable at once; each run shows a frame, advances the
 * index and posts itself again. clearAnimation stops it.
 */
package com.ks.kaishustory.view.frame_animation;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that plays a frame animation from drawable resources: the frames share the total
 * duration and loop unless one-shot.
 */
public class FrameImageView extends AppCompatImageView {

    private int[] frames = new int[0];
    private boolean oneShot;
    private int totalDuration = 1000;
    private int index;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // A run still queued after the animation stopped ends here.
            if (!running || frames.length == 0) {
                return;
            }
            setImageResource(frames[index]);
            index++;
            if (index >= frames.length) {
                // In one-shot mode the animation stops after the last frame, and that frame stays
                // on screen.
                if (oneShot) {
                    running = false;
                    return;
                }
                index = 0;
            }
            // Each frame gets an equal share of the total: 1000 ms over 12 frames is 83 ms each.
            // Integer division can give 0, as with 3 ms over 5 frames, so the delay is kept at 1
            // ms or more.
            postDelayed(this, Math.max(1, totalDuration / frames.length));
        }
    };

    public FrameImageView(Context context) {
        super(context);
    }

    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The frames; ids below 1 (not a resource) are left out. */
    public void setResources(int[] resIds) {
        int n = 0;
        int[] kept = new int[resIds == null ? 0 : resIds.length];
        for (int i = 0; i < kept.length; i++) {
            if (resIds[i] > 0) {
                kept[n++] = resIds[i];
            }
        }
        // A null or all-invalid array leaves no frames, and startAnimation then does nothing.
        frames = java.util.Arrays.copyOf(kept, n);
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void startAnimation() {
        // Drops any pending frame, so a restart never runs two chains at once.
        removeCallbacks(nextFrame);
        index = 0;
        running = frames.length > 0;
        if (running) {
            nextFrame.run();
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        running = false;
        removeCallbacks(nextFrame);
    }
}
