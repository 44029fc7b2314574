// Working replacement of the EasyFloat library (com.lzf.easyfloat), written for this app: shows one
// app-wide floating view, kept in the window of the activity in front (moved along as activities
// resume, hidden on filtered ones), draggable, snapping to the nearer side, with the callbacks.
package com.lzf.easyfloat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps at most one float, held in shown and floatView, and adds it as a child of the front
 * activity's decor view. The library shows app floats in their own overlay window, so here the
 * float needs no overlay permission and is never seen over other apps.
 */
public class EasyFloat {
    private static Builder shown;
    private static View floatView;
    private static Activity front;

    /** Follows the activity in front so the float can move into its window. */
    public static void init(Application application, boolean isDebug) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) {
                front = activity;
                if (shown != null) shown.attach(activity);
            }
            @Override public void onActivityDestroyed(Activity activity) {
                if (front == activity) front = null;
            }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        });
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static View getAppFloatView() {
        return floatView;
    }

    public static void dismiss() {
        if (floatView == null) return;
        detach();
        OnFloatCallbacks callbacks = shown.callbacks;
        floatView = null;
        shown = null;
        if (callbacks != null) callbacks.dismiss();
    }

    private static void detach() {
        if (floatView != null && floatView.getParent() != null) ((ViewGroup) floatView.getParent()).removeView(floatView);
    }

    public static class Builder {
        private final Activity activity;
        private int layout;
        private final Set<String> filter = new HashSet<>();
        private OnFloatCallbacks callbacks;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId) { layout = layoutId; return this; }
        /**
         * Both patterns are ignored here: the float always acts as foreground-only and snaps to
         * the nearer side.
         */
        public Builder setShowPattern(ShowPattern pattern) { return this; }
        public Builder setSidePattern(SidePattern pattern) { return this; }
        public Builder registerCallbacks(OnFloatCallbacks callbacks) { this.callbacks = callbacks; return this; }

        public Builder setFilter(Class<?>... classes) {
            for (Class<?> c : classes) filter.add(c.getName());
            return this;
        }

        /** Creates the float (once) and puts it in the window of the activity in front. */
        public void show() {
            Activity host = front != null ? front : activity;
            if (floatView != null && shown == this) {
                attach(host);
                return;
            }
            // Showing a different builder first dismisses the current float, because this stub
            // holds only one, while the library can keep several floats apart by tag.
            EasyFloat.dismiss();
            floatView = LayoutInflater.from(activity).inflate(layout, null);
            shown = this;
            floatView.setOnTouchListener(new Dragger());
            if (callbacks != null) callbacks.createdResult(true, null, floatView);
            attach(host);
        }

        void attach(Activity host) {
            ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
            if (floatView.getParent() == decor) return;
            boolean wasShown = floatView.getParent() != null;
            detach();
            if (filter.contains(host.getClass().getName())) {
                if (wasShown && callbacks != null) callbacks.hide(floatView);
                return;
            }
            boolean placed = floatView.getX() != 0 || floatView.getY() != 0;
            decor.addView(floatView, new FrameLayout.LayoutParams(-2, -2));
            if (!placed) decor.post(() -> {
                floatView.setX(decor.getWidth() - floatView.getWidth());
                floatView.setY(decor.getHeight() * 2 / 3f);
            });
            if (callbacks != null) callbacks.show(floatView);
        }

        /** Drags the float; a touch that barely moves is a click; on release it snaps to a side. */
        private class Dragger implements View.OnTouchListener {
            private float downX, downY, startX, startY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (callbacks != null) callbacks.touchEvent(v, e);
                View parent = (View) v.getParent();
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getRawX(); downY = e.getRawY(); startX = v.getX(); startY = v.getY();
                        dragging = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = e.getRawX() - downX, dy = e.getRawY() - downY;
                        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        if (!dragging && Math.hypot(dx, dy) < slop) return true;
                        dragging = true;
                        v.setX(Math.max(0, Math.min(startX + dx, parent.getWidth() - v.getWidth())));
                        v.setY(Math.max(0, Math.min(startY + dy, parent.getHeight() - v.getHeight())));
                        if (callbacks != null) callbacks.drag(v, e);
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!dragging) {
                            v.performClick();
                            return true;
                        }
                        boolean left = v.getX() + v.getWidth() / 2f < parent.getWidth() / 2f;
                        v.animate().x(left ? 0 : parent.getWidth() - v.getWidth()).setDuration(150).start();
                        if (callbacks != null) callbacks.dragEnd(v);
                        return true;
                    default:
                        return true;
                }
            }
        }
    }
}
