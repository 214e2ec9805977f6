/*
 * Shows a line of text and hides it two seconds later; each call to show restarts that countdown.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A short tip shown over the game paradise (e.g. a game not open yet), hidden after two seconds.
 */
public class EdenInfoTips extends TextView {

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public EdenInfoTips(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(String tips) {
        setText(tips);
        setVisibility(VISIBLE);
        // Drops any pending hide first, so a tip shown soon after another still gets its full two
        // seconds.
        removeCallbacks(hide);
        postDelayed(hide, 2000);
    }
}
