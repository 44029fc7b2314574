// Working replacement of Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), written for
// this app: a one-column option wheel that reports the chosen index.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Shows the items as strings in one wheel and, on submit, reports its index with 0 for the second
 * and third options; the library itself can link up to three wheels.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final String label;
    private final boolean cyclic;
    private final int selected;
    private NumberPicker wheel;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String submitText, String cancelText,
                             int subCalSize, int submitColor, int cancelColor, int titleBgColor, int textColorCenter,
                             int contentTextSize, String label, boolean cyclic, int selected, boolean outSideCancelable) {
        super(context, submitText, cancelText, subCalSize, submitColor, cancelColor, titleBgColor, textColorCenter,
                contentTextSize, outSideCancelable);
        this.listener = listener;
        this.label = label;
        this.cyclic = cyclic;
        this.selected = selected;
    }

    public void setPicker(List<T> items) {
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) values[i] = String.valueOf(items.get(i));
        wheels.removeAllViews();
        wheel = addWheel(values, selected, cyclic, label, false);
    }

    @Override
    void onSubmit() {
        if (wheel != null && listener != null) listener.onOptionsSelect(wheel.getValue(), 0, 0, submit);
    }
}
