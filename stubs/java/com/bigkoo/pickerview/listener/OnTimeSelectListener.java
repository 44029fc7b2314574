// Working replacement of Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview),
// written for this app: receives the chosen date.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
