/*
 * Drives an image's drawing matrix from touch gestures. A scale detector zooms around the pinch
 * focus, and a gesture detector pans while the image is zoomed and resets on double tap. A
 * separately tracked scale value keeps zoom within the configured limits.
 */
package com.velrezo.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image the user can pinch to zoom (between the minimum and maximum scale), drag while zoomed
 * and double-tap back to fit.
 */
public class ZoomImageView extends AppCompatImageView {
    private final Matrix mMatrix = new Matrix();
    /**
     * The product of all applied scale steps, kept beside the matrix so the limits can be checked
     * without reading the matrix back.
     */
    private float mScale = 1f;
    private float mMinScale = 1f;
    private float mMaxScale = 3f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        // The MATRIX scale type makes the view draw with setImageMatrix; the other scale types
        // would ignore it.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale > mMinScale) {
                    // dx and dy are the distance scrolled since the last event, so negating them
                    // makes the image follow the finger.
                    mMatrix.postTranslate(-dx, -dy);
                    setImageMatrix(mMatrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Returns to the identity matrix and scale 1, dropping any pan as well.
                mMatrix.reset();
                mScale = 1f;
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /** Zooms by factor around the focus point, kept within the scale limits. */
    public void scaleBy(float factor, float focusX, float focusY) {
        // Clamps the new total, then applies only the ratio still allowed: at scale 2.5 with
        // factor 1.5 and a maximum of 3, the target is 3 and the matrix scales by 1.2.
        float target = Math.max(mMinScale, Math.min(mMaxScale, mScale * factor));
        float applied = target / mScale;
        mScale = target;
        mMatrix.postScale(applied, applied, focusX, focusY);
        setImageMatrix(mMatrix);
    }

    public void setScaleLimits(float min, float max) {
        // The current scale is not re-clamped; the new limits take effect on the next zoom step.
        mMinScale = min;
        mMaxScale = max;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
