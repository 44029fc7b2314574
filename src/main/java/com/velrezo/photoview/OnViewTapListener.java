package com.velrezo.photoview;

import android.view.View;

/**
 * Receives taps on the whole View, with the tap coordinates.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a View.
     * @param view - the View the user tapped.
     * @param x - x-coordinate of the tap.
     * @param y - y-coordinate of the tap.
     */
    void onViewTap(View view, float x, float y);
}
