/*
 * Binds CommonWebActivity's annotated view fields and its tvBack click handler by looking each id
 * up in the given root view, and undoes all of it in unbind. The one-argument constructor uses the
 * activity window's decor view as that root. Each required lookup fails if the layout lacks the id
 * or the view has another type.
 */
package com.fennovel.circle.base;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class CommonWebActivity_ViewBinding implements Unbinder {
    private CommonWebActivity target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View tvBackView;

    @UiThread
    public CommonWebActivity_ViewBinding(CommonWebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonWebActivity_ViewBinding(final CommonWebActivity target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onCLick'");
        target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
        tvBackView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks and forwards the rest to
        // onCLick with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCLick(clicked);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.ivError = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'ivError'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonWebActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.tvBack = null;
        target.progressBar = null;
        target.ivError = null;
        target.tvTitle = null;

        tvBackView.setOnClickListener(null);
        tvBackView = null;


    }
}
