/*
 * ButterKnife binding for LoginFragment. The constructor finds each required view in the inflated
 * layout, casts it to the field's type and stores it into the fragment. For each clickable id it
 * installs a DebouncingOnClickListener that forwards the tap to onViewClicked. Views that only
 * carry a click handler are kept in private fields here, not on the fragment. unbind reverses all
 * of this: it nulls the fragment fields, removes the listeners and drops its own references, and
 * it can run only once.
 */
package com.fennovel.circle.mvp.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;
import com.fennovel.circle.view.button.ButtonTextView;

public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null target marks the binding as already released.
     */
    private LoginFragment target;

    /**
     * Kept only so that unbind can detach their click listeners.
     */
    private View btGetSmsCodeView;
    private View rbLoginView;
    private View tvNameView;
    private View captchaImageView;
    private View weiXinLoginView;
    private View qqLoginView;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'etPhoneNumber'", EditText.class);
        target.etVerificationPhoneCode = Utils.findRequiredViewAsType(source, R.id.etVerificationPhoneCode, "field 'etVerificationPhoneCode'", EditText.class);
        // A view that is both a field and a click target is found once, then cast, stored and
        // given its listener.
        View view = Utils.findRequiredView(source, R.id.btGetSmsCode, "field 'btGetSmsCode' and method 'onViewClicked'");
        target.btGetSmsCode = Utils.castView(view, R.id.btGetSmsCode, "field 'btGetSmsCode'", Button.class);
        btGetSmsCodeView = view;
        // DebouncingOnClickListener drops taps that arrive before it is re-enabled on the main
        // thread, so a fast burst can reach onViewClicked fewer times, and this also affects the
        // tap counting in clickMore.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_login, "field 'rbLogin' and method 'onViewClicked'");
        target.rbLogin = Utils.castView(view, R.id.rb_login, "field 'rbLogin'", ButtonTextView.class);
        rbLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
        target.ll_otherLogin = Utils.findRequiredViewAsType(source, R.id.ll_otherLogin, "field 'll_otherLogin'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvName, "field 'tvName' and method 'onViewClicked'");
        target.tvName = Utils.castView(view, R.id.tvName, "field 'tvName'", TextView.class);
        tvNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.chbAgreement = Utils.findRequiredViewAsType(source, R.id.chbAgreement, "field 'chbAgreement'", CheckBox.class);
        // iv_captchaImage and the two third-party login buttons have no fragment fields; only
        // their listeners are bound.
        view = Utils.findRequiredView(source, R.id.iv_captchaImage, "method 'onViewClicked'");
        captchaImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_weiXinLogin, "method 'onViewClicked'");
        weiXinLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_qqLogin, "method 'onViewClicked'");
        qqLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // A second call fails here instead of dereferencing views that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the views ensures any later call hits the check above.
        this.target = null;

        target.etPhoneNumber = null;
        target.etVerificationPhoneCode = null;
        target.btGetSmsCode = null;
        target.rbLogin = null;
        target.tvAgreement = null;
        target.ll_otherLogin = null;
        target.tvName = null;
        target.chbAgreement = null;

        // Removing the listeners stops these views from holding references back to target.
        btGetSmsCodeView.setOnClickListener(null);
        btGetSmsCodeView = null;
        rbLoginView.setOnClickListener(null);
        rbLoginView = null;
        tvNameView.setOnClickListener(null);
        tvNameView = null;
        captchaImageView.setOnClickListener(null);
        captchaImageView = null;
        weiXinLoginView.setOnClickListener(null);
        weiXinLoginView = null;
        qqLoginView.setOnClickListener(null);
        qqLoginView = null;
    }
}
