/*
 * Single callback receiving a float scale factor together with the float x and y of the focus
 * point.
 */
package com.velrezo.photoview;

public interface OnScaleChangedListener {
    /*************************************************************************
     * 监听放大缩小
     *************************************************************************/
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
