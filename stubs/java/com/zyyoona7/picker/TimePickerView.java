// Stand-in for the zyyoona7 TimePickerView (com.zyyoona7.picker.TimePickerView): hour, minute and
// second wheels (NumberPickers) reporting the chosen time.
package com.zyyoona7.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class TimePickerView extends LinearLayout {
    private final NumberPicker hour, minute, second;

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hour = wheel(23);
        minute = wheel(59);
        second = wheel(59);
        setTime(Calendar.getInstance(), false);
    }

    private NumberPicker wheel(int max) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(0);
        p.setMaxValue(max);
        p.setFormatter(v -> String.format("%02d", v));
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return p;
    }

    /**
     * The smooth flag is ignored and the wheels jump straight to the new values, whereas the
     * library's picker scrolls its wheels when the flag is true.
     */
    public void setTime(Calendar calendar, boolean smooth) {
        hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minute.setValue(calendar.get(Calendar.MINUTE));
        second.setValue(calendar.get(Calendar.SECOND));
    }

    public int getSelectedHour() { return hour.getValue(); }

    public int getSelectedMinute() { return minute.getValue(); }

    public int getSelectedSecond() { return second.getValue(); }
}
