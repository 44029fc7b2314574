/*
 * Binds BindEmallActivity's fields to views in its layout and routes the three clickable views to
 * the activity's onClick. The constructor looks up each required view by id and casts it to the
 * field's type. Each click listener is a ButterKnife DebouncingOnClickListener. unbind clears the
 * fields and listeners and may run once per binding.
 */
package com.fennovel.circle.abroad.bindemall.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;
import com.fennovel.circle.view.button.ButtonTextView;

public class BindEmallActivity_ViewBinding implements Unbinder {
  private BindEmallActivity target;

  /**
   * These keep each view that received a listener, so unbind can remove it even after the
   * activity's fields are cleared; the back view has no field on the activity and is held only
   * here.
   */
  private View view2131820879;

  private View view2131820882;

  private View view2131820922;

  @UiThread
  public BindEmallActivity_ViewBinding(BindEmallActivity target) {
    // The window's decor view serves as the root under which all ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindEmallActivity_ViewBinding(final BindEmallActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with the quoted field name if the id is absent or the view has another
    // type.
    target.tvInputEmail = Utils.findRequiredViewAsType(source, R.id.tv_input_email, "field 'tvInputEmail'", EditText.class);
    target.tvInputCaptchaCode = Utils.findRequiredViewAsType(source, R.id.tv_input_captcha_code, "field 'tvInputCaptchaCode'", EditText.class);
    target.tvInputPassword = Utils.findRequiredViewAsType(source, R.id.tv_input_password, "field 'tvInputPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btGetSmsCode, "field 'btGetSmsCode' and method 'onClick'");
    target.btGetSmsCode = Utils.castView(view, R.id.btGetSmsCode, "field 'btGetSmsCode'", Button.class);
    view2131820879 = view;
    // Clicks go through ButterKnife's debouncing listener before reaching the activity's shared
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbBindEmal, "field 'rbBindEmal' and method 'onClick'");
    target.rbBindEmal = Utils.castView(view, R.id.rbBindEmal, "field 'rbBindEmal'", ButtonTextView.class);
    view2131820882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    view2131820922 = view;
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
    BindEmallActivity target = this.target;
    // A second unbind finds target already null and throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInputEmail = null;
    target.tvInputCaptchaCode = null;
    target.tvInputPassword = null;
    target.btGetSmsCode = null;
    target.rbBindEmal = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the activity.
    view2131820879.setOnClickListener(null);
    view2131820879 = null;
    view2131820882.setOnClickListener(null);
    view2131820882 = null;
    view2131820922.setOnClickListener(null);
    view2131820922 = null;
  }
}
