/*
 * Wires WebTestInputActivity's annotated fields to its layout. It looks up the three text fields
 * and two buttons by id, stores them on the activity, and sends clicks on both buttons to the
 * activity's single onClick. unbind undoes all of this, nulling the fields and detaching the
 * listeners, and may run only once.
 */
package com.fennovel.circle.mvp.h5;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class WebTestInputActivity_ViewBinding implements Unbinder {
    private WebTestInputActivity target;

    private View view2131821097;
    private View view2131821098;

    @UiThread
    public WebTestInputActivity_ViewBinding(WebTestInputActivity target) {
        // Uses the window's decor view as the search root, so setContentView must already have run
        // or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebTestInputActivity_ViewBinding(final WebTestInputActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is absent or the view has another type; the text
        // argument names the field in that error.
        target.et_url = Utils.findRequiredViewAsType(source, R.id.et_url, "field 'et_url'", EditText.class);
        target.et_appid = Utils.findRequiredViewAsType(source, R.id.et_appid, "field 'et_appid'", EditText.class);
        target.et_imei = Utils.findRequiredViewAsType(source, R.id.et_imei, "field 'et_imei'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
        target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
        // The login view is kept in a field only so unbind can remove its listener.
        view2131821097 = view;
        // The debouncing listener drops repeat taps that arrive before the first one has been
        // handled, then forwards the clicked view to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_exit, "field 'btn_exit' and method 'onClick'");
        target.btn_exit = Utils.castView(view, R.id.btn_exit, "field 'btn_exit'", Button.class);
        view2131821098 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebTestInputActivity target = this.target;
        // A second unbind throws here, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.et_url = null;
        target.et_appid = null;
        target.et_imei = null;
        target.btn_login = null;
        target.btn_exit = null;
        view2131821097.setOnClickListener(null);
        view2131821097 = null;
        view2131821098.setOnClickListener(null);
        view2131821098 = null;
    }
}
