package com.fennovel.circle.view.WheelView.listener;

/**
 * Told the index a WheelView settled on after the user scrolled it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
