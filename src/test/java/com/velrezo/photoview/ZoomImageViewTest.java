/*
 * Sends hand-built MotionEvents to a ZoomImageView inside a Robolectric activity and reads the
 * scale from its image matrix. A two-finger spread far past the maxZoom factor set through
 * ZoomImageViewManager must leave the scale at 2, and two quick taps must bring it back to 1. Each
 * event is followed by advancing the main looper so the view's gesture timing sees real gaps.
 */
package com.velrezo.photoview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The RN "ZoomImageView": a pinch zooms up to the page's maxZoom, a double tap goes back to fit. */
@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewTest {
    private ZoomImageView view;
    /**
     * Shared by all events of one gesture, as MotionEvent expects, and reset at each new
     * ACTION_DOWN.
     */
    private long downTime;

    @Test
    public void pinchZoomsUpToMaxZoomAndDoubleTapFitsAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ZoomImageView(activity);
        activity.setContentView(view);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // The prop a small app's page sets on the view.
        new ZoomImageViewManager().setMaxZoom(view, 2f);

        // Two fingers 400 px apart spread to 1700 px, well past twice the span: held at maxZoom 2.
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 300);
        // Pointer index 1 is shifted into the action's index bits so the view sees the second
        // finger go down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 700);
        for (int spread = 450; spread <= 1500; spread += 150) {
            // The span is (500+spread/2+100) - (500-spread/2-100) = spread+200. It grows from 650
            // to 1700 px, 4.25 times the starting 400.
            touch(MotionEvent.ACTION_MOVE, 500 - spread / 2 - 100, 500 + spread / 2 + 100);
        }
        // Lifts the second finger where the last move left both fingers: 500-750-100 = -350 and
        // 500+750+100 = 1350.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -350, 1350);
        touch(MotionEvent.ACTION_UP, -350);
        // The horizontal scale is held at 2 even though the fingers spread 4.25 times.
        assertEquals(2f, scaleShown(), 0.01f);

        idle(500);
        for (int tap = 0; tap < 2; tap++) {
            downTime = SystemClock.uptimeMillis();
            touch(MotionEvent.ACTION_DOWN, 500);
            // A 50 ms press and 100 ms before the next tap keep both taps well inside Android's
            // double-tap timeout.
            idle(50);
            touch(MotionEvent.ACTION_UP, 500);
            idle(100);
        }
        assertEquals(1f, scaleShown(), 0.001f);
    }

    private float scaleShown() {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // The zoom is read from the matrix's horizontal scale entry.
        return values[Matrix.MSCALE_X];
    }

    /** One touch event with a finger at each x (y fixed). */
    private void touch(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 400;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments are meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, source 0 and flags 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, xs.length, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // Recycled right after dispatch, since the event is used only for this one call.
        event.recycle();
        // About one frame (16 ms) between events, so the move and tap handlers see time pass.
        idle(16);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
