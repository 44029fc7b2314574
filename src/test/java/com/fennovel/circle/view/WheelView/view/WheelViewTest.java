/*
 * Drags a six-entry WheelView by feeding it synthetic touch events, then checks where it settles
 * and what its selection listener reports. It also checks that setCurrentItem clamps an index
 * beyond the last entry.
 */
package com.fennovel.circle.view.WheelView.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fennovel.circle.view.WheelView.adapter.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /**
     * Sends down, move and up at x=50 with one timestamp; only y changes, so each drag is a single
     * vertical jump with no elapsed time.
     */
    private static void drag(WheelView wheel, float from, float to) {
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, (int) from}, {MotionEvent.ACTION_MOVE, (int) to}, {MotionEvent.ACTION_UP, (int) to}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 50, step[1], 0);
            wheel.onTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void dragSettlesOnNearestEntryWithinTheList() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new ArrayWheelAdapter<>(Arrays.asList("00", "01", "02", "03", "04", "05")));
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 200, 500); // 5 rows of 100 px
        final int[] selected = {-1};
        wheel.setOnItemSelectedListener(index -> selected[0] = index);

        wheel.setCurrentItem(1);
        // The move from 400 to 190 is 210 px up, 2.1 rows of 100 px; the wheel rounds to 2 rows,
        // so it goes from item 1 to item 3.
        drag(wheel, 400, 190); // up by 2.1 rows
        assertEquals(3, wheel.getCurrentItem());
        assertEquals(3, selected[0]);

        // A 900 px move down would pass above index 0, so the selection stops at the first entry.
        drag(wheel, 0, 900); // far down: stops at the first entry
        assertEquals(0, selected[0]);
        // 99 lies beyond the last index, 5, so it is clamped to 5.
        wheel.setCurrentItem(99);
        assertEquals(5, wheel.getCurrentItem());
    }
}
