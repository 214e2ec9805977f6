/*
 * Shows how many stars were won and keeps that text on screen until the user taps it; nothing
 * hides it on a timer.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The prompt of the stars just won in the game paradise; a tap closes it.
 */
public class EdenRewardInfoPrompt extends TextView implements View.OnClickListener {

    public EdenRewardInfoPrompt(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own taps, so a tap anywhere on it hides it.
        setOnClickListener(this);
    }

    public void show(int star) {
        setText("恭喜获得 " + star + " 颗星星");
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
    }
}
