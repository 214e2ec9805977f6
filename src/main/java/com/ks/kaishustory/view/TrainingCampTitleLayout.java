/*
 * Lays out the title and a text button in one row. The title has weight 1, so it fills the free
 * width and pushes the button to the right edge. The button's selected state and colour follow
 * switchBtnStatus, which the constructor calls with 0 so the button starts unselected.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A camp list's section header: its title and a toggle button on the right (status 1 selected).
 */
public class TrainingCampTitleLayout extends LinearLayout {

    private final TextView titleView;
    private final TextView buttonView;

    public TrainingCampTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttonView = new TextView(context);
        addView(buttonView);
        switchBtnStatus(0);
    }

    public void setTitleStr(String title) {
        titleView.setText(title);
    }

    public void setButtonText(String text) {
        buttonView.setText(text);
    }

    public void setClickButtonVisibility(int visibility) {
        buttonView.setVisibility(visibility);
    }

    public void setOnBtnClickListener(OnClickListener listener) {
        buttonView.setOnClickListener(listener);
    }

    public void switchBtnStatus(int status) {
        // Only status 1 counts as selected; any other value leaves the button unselected in grey.
        buttonView.setSelected(status == 1);
        buttonView.setTextColor(Color.parseColor(status == 1 ? "#FFC61A" : "#999999"));
    }
}
