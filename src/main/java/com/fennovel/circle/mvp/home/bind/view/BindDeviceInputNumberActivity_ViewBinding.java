/*
 * Connects BindDeviceInputNumberActivity's view fields and its onClick method to the views in a
 * given root. The constructor finds each view by id, casts it to the field's type and stores it on
 * the target, and it routes clicks on tvBack and btn_commit to target.onClick. unbind undoes all
 * of this and may run only once per instance.
 */
package com.fennovel.circle.mvp.home.bind.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class BindDeviceInputNumberActivity_ViewBinding implements Unbinder {
    private BindDeviceInputNumberActivity target;

    private View view7f11017a;
    private View view7f11014a;

    @UiThread
    public BindDeviceInputNumberActivity_ViewBinding(BindDeviceInputNumberActivity target) {
        // The one-argument form searches the window's decor view, which covers the whole content
        // set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindDeviceInputNumberActivity_ViewBinding(final BindDeviceInputNumberActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and the quoted
        // description is used in that error message.
        view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
        target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
        // The view is kept so that unbind can remove its click listener later.
        view7f11017a = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap on commit
        // triggers only one bind request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etInputNumbert = Utils.findRequiredViewAsType(source, R.id.etInputNumbert, "field 'etInputNumbert'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'onClick'");
        target.btn_commit = Utils.castView(view, R.id.btn_commit, "field 'btn_commit'", Button.class);
        view7f11014a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindDeviceInputNumberActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBack = null;
        target.etInputNumbert = null;
        target.btn_commit = null;
        target.tvTitle = null;

        view7f11017a.setOnClickListener(null);
        view7f11017a = null;
        view7f11014a.setOnClickListener(null);
        view7f11014a = null;
    }
}
