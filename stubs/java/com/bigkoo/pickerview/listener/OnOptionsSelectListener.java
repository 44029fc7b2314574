// Working replacement of Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview),
// written for this app: receives the chosen index of each column.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
