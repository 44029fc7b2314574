/*
 * Connects FaceBookLoginedActivity's annotated fields and click handlers to views in its layout,
 * and releases them again. The constructor looks up each view by id and wires a click listener to
 * it. unbind reverses exactly those steps, so the two must be changed together when a bound field
 * or handler is added or removed.
 */
package com.fennovel.circle.mvp.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class FaceBookLoginedActivity_ViewBinding implements Unbinder {
    private FaceBookLoginedActivity target;

    private View view2131820924;

    private View view2131820928;

    private View view2131820927;

    @UiThread
    public FaceBookLoginedActivity_ViewBinding(FaceBookLoginedActivity target) {
        // With no explicit root, views are searched under the window's decor view, so the layout
        // must already be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FaceBookLoginedActivity_ViewBinding(final FaceBookLoginedActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws an exception naming the field or method if the id is missing or
        // the view has the wrong type.
        target.tv_eamil = Utils.findRequiredViewAsType(source, R.id.eamil, "field 'tv_eamil'", TextView.class);
        target.iv_facebookHeader = Utils.findRequiredViewAsType(source, R.id.facebookHeader, "field 'iv_facebookHeader'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        // Each clickable view is kept in a field so unbind can remove its listener.
        view2131820924 = view;
        // A debouncing listener drops rapid repeat taps; close and cancel both route to the same
        // close() handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'close'");
        view2131820928 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_registered, "method 'rb_registered'");
        view2131820927 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rb_registered();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FaceBookLoginedActivity target = this.target;
        // A second unbind throws; target is cleared first so the binding no longer refers to the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_eamil = null;
        target.iv_facebookHeader = null;

        view2131820924.setOnClickListener(null);
        view2131820924 = null;
        view2131820928.setOnClickListener(null);
        view2131820928 = null;
        view2131820927.setOnClickListener(null);
        view2131820927 = null;
    }
}
