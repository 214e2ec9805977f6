// Stand-in for the app's customised WheelPicker OnlyYearMonthWheelDatePicker: year and month wheels, reporting "year-month".
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

public class OnlyYearMonthWheelDatePicker extends WheelDatePicker {

    public OnlyYearMonthWheelDatePicker(Context context) {
        this(context, null);
    }

    public OnlyYearMonthWheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDay.setVisibility(GONE);
    }

    @Override
    public String getDate() {
        return mYear.getValue() + "-" + mMonth.getValue();
    }
}
