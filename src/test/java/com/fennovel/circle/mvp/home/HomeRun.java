package com.fennovel.circle.mvp.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.home.bind.view.BindDeviceInputNumberActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Test helper: waits for network work, binds a device through the app's own input screen. */
public final class HomeRun {

    private HomeRun() {
    }

    /** Runs the main looper until the condition holds (10 s at most); returns the condition. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // the main looper's clock moves on with real time, so delayed tasks come due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        enableClicks();
        return done.getAsBoolean();
    }

    /**
     * ButterKnife turns clicks back on through a task posted to the main looper of the first
     * test; a later test's looper never runs it, so clicks are turned back on here.
     */
    private static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types a device number into the bind screen and sends it; returns the screen when done. */
    public static BindDeviceInputNumberActivity bind(String code) throws InterruptedException {
        BindDeviceInputNumberActivity screen = Robolectric.buildActivity(BindDeviceInputNumberActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etInputNumbert)).setText(code);
        screen.findViewById(R.id.btn_commit).performClick();
        waitFor(screen::isFinishing);
        return screen;
    }

    /** How many devices or messages the list's adapter holds. */
    public static int rows(RecyclerView list) {
        return ((com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The row view at a position, laid out as on a 720x1280 screen. */
    public static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        list.requestLayout();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
