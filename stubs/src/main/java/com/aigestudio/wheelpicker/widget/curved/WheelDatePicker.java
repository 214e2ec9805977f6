// Stand-in for WheelPicker's WheelDatePicker: year, month and day wheels reporting the date as "year-month-day".
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

import java.util.Calendar;

public class WheelDatePicker extends AbstractWheelPicker {
    protected final NumberPicker mYear;
    protected final NumberPicker mMonth;
    protected final NumberPicker mDay;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mYear = addWheel(1900, 2100);
        mMonth = addWheel(1, 12);
        mDay = addWheel(1, 31);
        Calendar now = Calendar.getInstance();
        mYear.setValue(now.get(Calendar.YEAR));
        mMonth.setValue(now.get(Calendar.MONTH) + 1);
        mDay.setValue(now.get(Calendar.DAY_OF_MONTH));
        updateDays();
    }

    private NumberPicker addWheel(int min, int max) {
        final NumberPicker wheel = new NumberPicker(getContext());
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
                if (mListener != null) {
                    mListener.onWheelSelected(newVal - picker.getMinValue(), getDate());
                }
            }
        });
        wheel.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (mListener != null) {
                    mListener.onWheelScrollStateChanged(scrollState);
                }
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** month is 1 to 12; a day outside the month is clamped into it. */
    public void setCurrentDate(int year, int month, int day) {
        mYear.setValue(year);
        mMonth.setValue(month);
        updateDays();
        mDay.setValue(day);
    }

    /** The chosen date, as reported to the listener. */
    public String getDate() {
        return mYear.getValue() + "-" + mMonth.getValue() + "-" + mDay.getValue();
    }
}
