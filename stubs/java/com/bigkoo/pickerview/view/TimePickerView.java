// Working replacement of Android-PickerView's TimePickerView (com.bigkoo.pickerview), written for
// this app: year/month/day/hour/minute/second wheels (the shown ones chosen by type) within a date
// range, reporting the chosen date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Builds one wheel per field that type enables and keeps turned values in a private copy of date.
 * Turning the year or month wheel refits the day wheel to that month's length. On submit it clamps
 * the copy into start..end before reporting it.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final Calendar start, end, date;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final String[] labels;
    private final boolean centerLabel;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar start, Calendar end,
                          Calendar date, String[] labels, boolean centerLabel, String submitText, String cancelText,
                          int subCalSize, int submitColor, int cancelColor, int titleBgColor, int textColorCenter,
                          int contentTextSize, boolean outSideCancelable) {
        super(context, submitText, cancelText, subCalSize, submitColor, cancelColor, titleBgColor, textColorCenter,
                contentTextSize, outSideCancelable);
        this.listener = listener;
        this.start = start;
        this.end = end;
        this.date = (Calendar) date.clone();
        this.labels = labels;
        this.centerLabel = centerLabel;
        clamp(this.date);
        int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR) + 1;
        int[] counts = {years, 12, this.date.getActualMaximum(Calendar.DAY_OF_MONTH), 24, 60, 60};
        int[] firsts = {start.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        for (int i = 0; i < 6; i++) {
            if (type != null && i < type.length && !type[i]) continue;
            String[] values = new String[counts[i]];
            for (int v = 0; v < values.length; v++) values[v] = String.valueOf(firsts[i] + v);
            // Calendar.MONTH counts from 0 while the month wheel starts at "1", so the +1 cancels
            // out: March gives 2 - 1 + 1 = 2, the index of "3".
            int selected = this.date.get(FIELDS[i]) - firsts[i] + (i == 1 ? 1 : 0);
            pickers[i] = addWheel(values, selected, false, labels[i], centerLabel);
            final int field = i;
            pickers[i].setOnValueChangedListener((p, oldVal, newVal) -> changed(field, newVal));
        }
    }

    /** Moves the date to a turned wheel's value and refits the day wheel to the month's length. */
    private void changed(int i, int index) {
        int day = date.get(Calendar.DAY_OF_MONTH);
        if (i < 2) date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(FIELDS[i], i == 0 ? start.get(Calendar.YEAR) + index : i == 2 ? index + 1 : index);
        if (i < 2) {
            int max = date.getActualMaximum(Calendar.DAY_OF_MONTH);
            date.set(Calendar.DAY_OF_MONTH, Math.min(day, max));
            if (pickers[2] != null) {
                String[] values = new String[max];
                for (int v = 0; v < max; v++) values[v] = String.valueOf(v + 1);
                setValues(pickers[2], values, !centerLabel && labels[2] != null ? labels[2] : "");
                pickers[2].setValue(date.get(Calendar.DAY_OF_MONTH) - 1);
            }
        }
    }

    private void clamp(Calendar c) {
        if (c.before(start)) c.setTimeInMillis(start.getTimeInMillis());
        if (c.after(end)) c.setTimeInMillis(end.getTimeInMillis());
    }

    @Override
    void onSubmit() {
        clamp(date);
        if (listener != null) listener.onTimeSelect(date.getTime(), submit);
    }
}
