/*
 * Connects UdeskBindActivity's views and click handlers and later clears them. The constructor
 * finds required views in a root view, which defaults to the window's decor view, and assigns
 * editText and tvTitle. It attaches debounced click listeners on scan and tvBack that call
 * scanClick and tvBack. unbind reverses all of this.
 */
package com.fennovel.circle.mvp.login.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class UdeskBindActivity_ViewBinding implements Unbinder {
    private UdeskBindActivity target;

    private View scanView;
    private View tvBackView;
    @UiThread
    public UdeskBindActivity_ViewBinding(UdeskBindActivity target) {
        // Uses the decor view as the search root, so the content layout must already be set, as
        // onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UdeskBindActivity_ViewBinding(final UdeskBindActivity target, View source) {
        this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.ed, "field 'editText'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.scan, "method 'scanClick'");
    scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener()

    {
        @Override
        public void doClick(View p0) {
            target.scanClick();
        }
    });
        view =

    Utils.findRequiredView(source, R.id.tvBack, "method 'tvBack'");
    tvBackView = view;
            view.setOnClickListener(new DebouncingOnClickListener()

    {
        @Override
        public void doClick(View p0) {
            target.tvBack();
        }
    });
        }

    @Override
    @CallSuper
    public void unbind() {
        UdeskBindActivity target = this.target;
        // Clearing target first makes a second unbind throw, instead of repeating the listener
        // removal on views already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.tvTitle = null;

        scanView.setOnClickListener(null);
        scanView = null;
        tvBackView.setOnClickListener(null);
        tvBackView = null;

        }
        }
