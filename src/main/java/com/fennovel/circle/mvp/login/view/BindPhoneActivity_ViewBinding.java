/*
 * Connects BindPhoneActivity's annotated view fields and its click handler to views found under a
 * root view, and later disconnects them. The constructor looks up each id, casts the view to the
 * field's type and assigns it. The SMS-code button and the login button also get debounced
 * listeners that call onViewClicked. unbind undoes all of this once, and a second call throws.
 */
package com.fennovel.circle.mvp.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;
import com.fennovel.circle.view.RoundImageView;
import com.fennovel.circle.view.button.ButtonTextView;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were cleared.
   */
  private BindPhoneActivity target;

  /**
   * Kept apart from the activity fields so that unbind can still remove the listeners after those
   * fields are nulled.
   */
  private View boundBtGetSmsCode;
  private View boundRbLogin;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // The activity form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different class, so the layout
    // must contain every one of these ids with matching types.
    target.ivHeadImage = Utils.findRequiredViewAsType(source, R.id.ivHeadImage, "field 'ivHeadImage'", RoundImageView.class);
    target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tvWelcome, "field 'tvWelcome'", TextView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btGetSmsCode, "field 'btGetSmsCode' and method 'onViewClicked'");
    target.btGetSmsCode = Utils.castView(view, R.id.btGetSmsCode, "field 'btGetSmsCode'", Button.class);
    boundBtGetSmsCode = view;
    // The debouncing listener ignores extra taps that arrive before clicks are re-enabled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etVerificationPhoneCode = Utils.findRequiredViewAsType(source, R.id.etVerificationPhoneCode, "field 'etVerificationPhoneCode'", EditText.class);
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_login, "field 'rbLogin' and method 'onViewClicked'");
    target.rbLogin = Utils.castView(view, R.id.rb_login, "field 'rbLogin'", ButtonTextView.class);
    boundRbLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    target.llSmsFootView = Utils.findRequiredViewAsType(source, R.id.ll_sms_foot_view, "field 'llSmsFootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind fails here instead of touching listeners that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadImage = null;
    target.tvWelcome = null;
    target.etPhoneNumber = null;
    target.btGetSmsCode = null;
    target.etVerificationPhoneCode = null;
    target.llPassword = null;
    target.rbLogin = null;
    target.tvAgreement = null;
    target.llSmsFootView = null;

    boundBtGetSmsCode.setOnClickListener(null);
    boundBtGetSmsCode = null;
    boundRbLogin.setOnClickListener(null);
    boundRbLogin = null;
  }
}
