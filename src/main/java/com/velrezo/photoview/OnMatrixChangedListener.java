package com.velrezo.photoview;

import android.graphics.RectF;

/**
 * Implement to follow the displayed drawable's bounds as they change.
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displaying the Drawable has changed.
     * @param rect new displayed Drawable rectangle
     */
    void onMatrixChanged(RectF rect);
}
