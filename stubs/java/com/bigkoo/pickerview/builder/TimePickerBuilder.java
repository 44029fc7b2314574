// Working replacement of Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview), written for
// this app: collects the date dialog's settings and builds a TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, false, false, false};
    private Calendar start, end, date;
    /**
     * Labels default to empty strings here, so the columns show bare numbers; the library falls
     * back to its own year, month, day, hour, minute and second label strings when none are set.
     */
    private String[] labels = {"", "", "", "", "", ""};
    private boolean centerLabel = true, outSideCancelable = true;
    /**
     * The button texts default to fixed English words here, where the library takes its confirm
     * and cancel texts from its string resources.
     */
    private String submitText = "OK", cancelText = "Cancel";
    private int subCalSize = 17, submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF, titleBgColor = 0xFFF5F5F5;
    private int textColorCenter = 0xFF2A2A2A, contentTextSize = 18;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) { this.type = type; return this; }
    public TimePickerBuilder setCancelText(String text) { cancelText = text; return this; }
    public TimePickerBuilder setSubmitText(String text) { submitText = text; return this; }
    public TimePickerBuilder setContentTextSize(int size) { contentTextSize = size; return this; }
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }
    public TimePickerBuilder setSubmitColor(int color) { submitColor = color; return this; }
    public TimePickerBuilder setCancelColor(int color) { cancelColor = color; return this; }
    public TimePickerBuilder setTitleBgColor(int color) { titleBgColor = color; return this; }
    public TimePickerBuilder setTextColorCenter(int color) { textColorCenter = color; return this; }
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) { start = startDate; end = endDate; return this; }
    public TimePickerBuilder setDate(Calendar date) { this.date = date; return this; }
    public TimePickerBuilder isCenterLabel(boolean center) { centerLabel = center; return this; }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerView build() {
        Calendar from = start, to = end;
        if (from == null) { from = Calendar.getInstance(); from.set(1900, Calendar.JANUARY, 1, 0, 0, 0); }
        if (to == null) { to = Calendar.getInstance(); to.set(2100, Calendar.DECEMBER, 31, 23, 59, 59); }
        return new TimePickerView(context, listener, type, from, to, date == null ? Calendar.getInstance() : date,
                labels, centerLabel, submitText, cancelText, subCalSize, submitColor, cancelColor, titleBgColor,
                textColorCenter, contentTextSize, outSideCancelable);
    }
}
