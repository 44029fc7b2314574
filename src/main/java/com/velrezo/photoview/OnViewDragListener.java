/*
 * Single callback receiving the drag's x and y offsets as floats.
 */
package com.velrezo.photoview;

public interface OnViewDragListener {
    /**
     * 当imageview正在拖动时被调用。
     */
    void onDrag(float dx, float dy);
}
