// Working replacement of Android-PickerView's OptionsPickerBuilder (com.bigkoo.pickerview), written
// for this app: collects the option dialog's settings and builds an OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String submitText = "OK", cancelText = "Cancel", label;
    private int subCalSize = 17, submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF, titleBgColor = 0xFFF5F5F5;
    private int textColorCenter = 0xFF2A2A2A, contentTextSize = 18, selected;
    private boolean cyclic, outSideCancelable = true;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setSubmitText(String text) { submitText = text; return this; }
    public OptionsPickerBuilder setCancelText(String text) { cancelText = text; return this; }
    public OptionsPickerBuilder setSubCalSize(int size) { subCalSize = size; return this; }
    public OptionsPickerBuilder setSubmitColor(int color) { submitColor = color; return this; }
    public OptionsPickerBuilder setCancelColor(int color) { cancelColor = color; return this; }
    public OptionsPickerBuilder setTitleBgColor(int color) { titleBgColor = color; return this; }
    public OptionsPickerBuilder setTextColorCenter(int color) { textColorCenter = color; return this; }
    public OptionsPickerBuilder setContentTextSize(int size) { contentTextSize = size; return this; }
    /**
     * Keeps only label1 and ignores label2 and label3, where Android-PickerView gives each of the
     * three columns its own label.
     */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) { label = label1; return this; }
    /**
     * Keeps only c1 and ignores c2 and c3, where Android-PickerView sets each column's looping
     * separately.
     */
    public OptionsPickerBuilder setCyclic(boolean c1, boolean c2, boolean c3) { cyclic = c1; return this; }
    public OptionsPickerBuilder setSelectOptions(int option1) { selected = option1; return this; }
    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, submitText, cancelText, subCalSize, submitColor, cancelColor,
                titleBgColor, textColorCenter, contentTextSize, label, cyclic, selected, outSideCancelable);
    }
}
