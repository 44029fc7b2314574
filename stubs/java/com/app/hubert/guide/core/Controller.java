// Working replacement of NewbieGuide's Controller (com.app.hubert.guide), written for this app:
// shows the pages as a dimmed overlay over the activity's window with a hole over each highlighted
// view and its guide layout beside it.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

public class Controller {
    private final Builder builder;
    private final SharedPreferences prefs;
    private Overlay overlay;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
        this.prefs = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    /** Shows the first page, unless the guide was shown before and alwaysShow is off. */
    public void show() {
        if (!builder.alwaysShow && prefs.getInt(builder.label, 0) > 0) return;
        prefs.edit().putInt(builder.label, prefs.getInt(builder.label, 0) + 1).apply();
        showPage(0);
    }

    public void showPage(int index) {
        // An index outside the page list ends the guide by removing the overlay, so moving past
        // the last page closes it; the library's showPage throws InvalidParameterException for
        // such an index instead.
        if (index < 0 || index >= builder.pages.size()) {
            remove();
            return;
        }
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        if (overlay == null) {
            overlay = new Overlay(builder.activity);
            overlay.setOnClickListener(v -> {
                if (builder.pages.get(current).everywhereCancelable) showPage(current + 1);
            });
            decor.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        }
        current = index;
        overlay.removeAllViews();
        overlay.holes.clear();
        overlay.post(() -> layoutPage(builder.pages.get(index), decor));
    }

    private void layoutPage(GuidePage page, ViewGroup decor) {
        if (overlay == null) return;
        int[] origin = new int[2];
        overlay.getLocationInWindow(origin);
        for (int i = 0; i < page.highlights.size(); i++) {
            View target = page.highlights.get(i);
            Rect r = new Rect();
            if (target != null) {
                int[] at = new int[2];
                target.getLocationInWindow(at);
                r.set(at[0] - origin[0], at[1] - origin[1], at[0] - origin[0] + target.getWidth(), at[1] - origin[1] + target.getHeight());
                overlay.holes.add(r);
            }
            RelativeGuide guide = page.options.get(i).relativeGuide;
            if (guide == null) continue;
            View view = LayoutInflater.from(decor.getContext()).inflate(guide.layout, overlay, false);
            overlay.addView(view, place(guide, r, target == null));
            guide.inflated(view);
        }
        overlay.invalidate();
    }

    private FrameLayout.LayoutParams place(RelativeGuide g, Rect r, boolean centered) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        int w = overlay.getWidth(), h = overlay.getHeight();
        if (centered) {
            lp.gravity = Gravity.CENTER;
        } else if (g.gravity == Gravity.LEFT || g.gravity == Gravity.START) {
            lp.gravity = Gravity.END | Gravity.TOP;
            lp.rightMargin = w - r.left + g.padding;
            lp.topMargin = r.top;
        } else if (g.gravity == Gravity.RIGHT || g.gravity == Gravity.END) {
            lp.leftMargin = r.right + g.padding;
            lp.topMargin = r.top;
        } else if (g.gravity == Gravity.TOP) {
            lp.gravity = Gravity.BOTTOM | Gravity.START;
            lp.bottomMargin = h - r.top + g.padding;
            lp.leftMargin = r.left;
        } else {
            lp.topMargin = r.bottom + g.padding;
            lp.leftMargin = r.left;
        }
        return lp;
    }

    public void remove() {
        if (overlay != null && overlay.getParent() != null) ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        current = -1;
    }

    /** The dimmed layer; it takes every touch the guide layouts don't. */
    static class Overlay extends FrameLayout {
        final List<Rect> holes = new ArrayList<>();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB3000000);
            for (Rect r : holes) canvas.drawRect(r, clear);
        }
    }
}
