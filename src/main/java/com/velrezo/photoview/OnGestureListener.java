/*
 * Package-private callbacks for drag, fling and scale gestures, each passed as raw float values.
 */
package com.velrezo.photoview;

interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
