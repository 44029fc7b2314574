/*
 * Orders UserDevice objects by device name with a collator for the China locale, so names follow
 * that locale's collation rules rather than raw character codes.
 */
package com.fennovel.circle.utils;

import com.fennovel.circle.entity.device.UserDevice;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SortChineseName implements Comparator<UserDevice> {
    Collator cmp = Collator.getInstance(java.util.Locale.CHINA);

    @Override
    public int compare(UserDevice first, UserDevice second) {
        String name0 = first.getDeviceName();
        String name1 = second.getDeviceName();
        // Reduces whatever the collator returns to exactly -1, 0 or 1.
        if (cmp.compare(name0, name1) > 0) {
            return 1;
        } else if (cmp.compare(name0, name1) < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
