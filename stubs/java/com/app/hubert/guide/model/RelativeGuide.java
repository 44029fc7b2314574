// Working replacement of NewbieGuide's RelativeGuide (com.app.hubert.guide), written for this app: a
// layout shown beside a highlighted view (on the side given by gravity, padding away from it);
// subclasses fill it in onLayoutInflated.
package com.app.hubert.guide.model;

import android.view.View;

public class RelativeGuide {
    public final int layout;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layout, int gravity) {
        this(layout, gravity, 0);
    }

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    protected void onLayoutInflated(View view) {
    }

    /** Lets the controller run the subclass's hook from another package. */
    public void inflated(View view) {
        onLayoutInflated(view);
    }
}
