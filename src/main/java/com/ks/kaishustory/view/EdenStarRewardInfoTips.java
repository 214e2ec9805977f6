/*
 * Shows a title with its text on the line below and keeps both on screen until the view is tapped.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The star tips of the game paradise (title and text); a tap closes them.
 */
public class EdenStarRewardInfoTips extends TextView implements View.OnClickListener {

    public EdenStarRewardInfoTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void show(String title, String content) {
        // Title and content are joined into one string with a newline, so both lines share one
        // text style and size.
        setText(title + "\n" + content);
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
    }
}
