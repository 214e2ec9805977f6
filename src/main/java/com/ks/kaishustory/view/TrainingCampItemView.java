/*
 * Builds two stacked, centred text views: the count on top and, below it, the label read from the
 * android:text attribute. setContentNumber only stores the count; it appears when refreshLayout
 * runs, so callers chain the two calls.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tile of a teacher's stage card: a count over its label (android:text), grey when the count is 0.
 */
public class TrainingCampItemView extends LinearLayout {

    private final TextView numberView;
    private int contentNumber;

    public TrainingCampItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Reads the standard text attribute without a custom styleable; recycle returns the array
        // once the value is read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence label = a.getText(0);
        a.recycle();
        numberView = new TextView(context);
        addView(numberView);
        TextView labelView = new TextView(context);
        labelView.setText(label);
        addView(labelView);
    }

    public TrainingCampItemView setContentNumber(int number) {
        contentNumber = number;
        return this;
    }

    public void refreshLayout() {
        numberView.setText(String.valueOf(contentNumber));
        // A count of 0 or below is shown in grey.
        numberView.setTextColor(contentNumber > 0 ? Color.parseColor("#333333") : Color.parseColor("#B9B9B9"));
    }
}
