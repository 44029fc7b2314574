/*
 * Tests EasyRefreshLayout wrapping a RecyclerView filled by BaseQuickAdapterTest.TextAdapter, with
 * a 100 px header view and an event listener that counts refresh and load-more calls. The build
 * helper lays everything out at 400×800, and the touch helper dispatches synthetic events to the
 * layout. The first test pulls past the header to start a refresh, completes it on the paused main
 * looper, then checks that a short pull does not refresh. The second test checks that
 * checkLoadMore asks once per list size and stops after loadNothing. It then checks that a rebuilt
 * layout asks once on its first layout and not again after growing with LoadModel.NONE.
 */
package com.fennovel.circle.view.recycler.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EasyRefreshLayoutTest {
    /**
     * One-element arrays let the anonymous listener increment them; as fields they keep counting
     * across both builds in one test.
     */
    private final int[] refreshes = {0};
    private final int[] loads = {0};
    private EasyRefreshLayout layout;
    private RecyclerView rv;

    private void build(int rows) {
        layout = new EasyRefreshLayout(RuntimeEnvironment.getApplication());
        rv = new RecyclerView(layout.getContext());
        rv.setLayoutManager(new LinearLayoutManager(layout.getContext()));
        rv.setAdapter(new BaseQuickAdapterTest.TextAdapter(new ArrayList<>(Collections.nCopies(rows, "row"))));
        layout.addView(rv);
        // The layout is built in code, so onFinishInflate is called by hand after the list is
        // added.
        layout.onFinishInflate();
        TextView header = new TextView(layout.getContext());
        // The later gestures are measured against this 100 px header height.
        header.setHeight(100);
        layout.setRefreshHeadView(header);
        layout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }

            @Override
            public void onRefreshing() {
                refreshes[0]++;
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 800);
    }

    private void touch(int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
        layout.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pullPastHeaderRefreshesUntilComplete() {
        build(3);
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 60);
        // The total pull is 290 px from the down point, well past the 100 px header.
        touch(MotionEvent.ACTION_MOVE, 300);
        touch(MotionEvent.ACTION_UP, 300);
        assertEquals(1, refreshes[0]);
        assertTrue(layout.isRefreshing());
        layout.refreshComplete();
        // Advances the paused looper by one second so work posted after refreshComplete, such as
        // the return animation, can finish.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(layout.isRefreshing());

        // a short pull springs back without refreshing
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 60);
        // Here the total pull is only 70 px, short of the header height.
        touch(MotionEvent.ACTION_MOVE, 80);
        touch(MotionEvent.ACTION_UP, 80);
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void loadMoreOncePerListSizeUntilNothingLeft() {
        build(3);
        layout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        layout.checkLoadMore(rv);
        // A second check with the list size unchanged does not ask again.
        layout.checkLoadMore(rv);
        assertEquals(1, loads[0]);
        // loadNothing marks that no more data exists, so even after the list grows and is laid out
        // again no request follows.
        layout.loadNothing();
        ((BaseQuickAdapterTest.TextAdapter) rv.getAdapter()).addData(Collections.singletonList("more"));
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 800);
        layout.checkLoadMore(rv);
        assertEquals(1, loads[0]);

        build(3); // its first layout shows the last row and asks once
        // NONE turns load-more off, so the growth below triggers nothing; the expected 2 is one
        // request from each build.
        layout.setLoadMoreModel(LoadModel.NONE);
        ((BaseQuickAdapterTest.TextAdapter) rv.getAdapter()).addData(Collections.singletonList("more"));
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 800);
        assertEquals(2, loads[0]);
    }
}
