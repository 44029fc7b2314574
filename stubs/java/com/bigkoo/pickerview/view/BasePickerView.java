// Working replacement of Android-PickerView's BasePickerView (com.bigkoo.pickerview), written for
// this app: a bottom dialog with a cancel/submit bar over a row of NumberPicker wheels built in code.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    final Context context;
    final Dialog dialog;
    final LinearLayout wheels;
    final Button submit;
    int textColorCenter;
    int contentTextSize;

    BasePickerView(Context context, String submitText, String cancelText, int subCalSize, int submitColor,
                   int cancelColor, int titleBgColor, int textColorCenter, int contentTextSize, boolean outSideCancelable) {
        this.context = context;
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(titleBgColor);
        Button cancel = button(cancelText, cancelColor, subCalSize);
        submit = button(submitText, submitColor, subCalSize);
        TextView gap = new TextView(context);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(bar);
        root.addView(wheels);
        // The picker is always shown as a Dialog, whereas Android-PickerView by default attaches
        // it to the activity's decor view and uses a dialog only when asked.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            onSubmit();
            dialog.dismiss();
        });
    }

    private Button button(String text, int color, int size) {
        Button b = new Button(context);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(size);
        b.setBackground(null);
        return b;
    }

    /** Adds a wheel over values (each with its label unless centerLabel) and selects selected. */
    NumberPicker addWheel(String[] values, int selected, boolean cyclic, String label, boolean centerLabel) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Below API 29 NumberPicker has no text color or size setters, so textColorCenter and
        // contentTextSize are ignored there, unlike Android-PickerView's wheels, which apply them
        // on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColorCenter);
            wheel.setTextSize(contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
        }
        setValues(wheel, values, !centerLabel && label != null ? label : "");
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        wheels.addView(wheel);
        if (centerLabel && label != null) {
            TextView tv = new TextView(context);
            tv.setText(label);
            tv.setTextColor(textColorCenter);
            wheels.addView(tv);
        }
        return wheel;
    }

    static void setValues(NumberPicker wheel, String[] values, String suffix) {
        String[] shown = new String[values.length];
        for (int i = 0; i < values.length; i++) shown[i] = values[i] + suffix;
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, shown.length - 1));
        wheel.setDisplayedValues(shown);
    }

    abstract void onSubmit();

    public void show() {
        dialog.show();
    }
}
