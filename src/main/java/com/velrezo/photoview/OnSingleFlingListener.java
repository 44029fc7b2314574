package com.velrezo.photoview;

import android.view.MotionEvent;

/**
 * Interface definition for a callback to be invoked when a View has been single flung.
 */
public interface OnSingleFlingListener {
    /**
     * Callback for when the single fling occurs.
     *
     * @param e1 previous/initial down event
     * @param e2 the event associated with the second/latest down event
     * @param velocityX velocity of the motion towards the X axis
     * @param velocityY velocity of the motion towards the Y axis
     * @return true if the event is consumed, else false
     * @see android.view.GestureDetector.OnGestureListener#onFling(MotionEvent, MotionEvent, float, float)
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
