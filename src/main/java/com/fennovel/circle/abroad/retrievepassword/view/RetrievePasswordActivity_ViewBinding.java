/*
 * Connects RetrievePasswordActivity's annotated fields to the views under a root and later clears
 * them. The constructor looks up each id under the source view, checks its type and stores it in
 * the activity's field, failing at once if a view is missing or of the wrong kind. Four views
 * (back, code request, submit and eye) also get a click listener that forwards to onViewClicked.
 * They are kept in fields so unbind can detach those listeners. unbind nulls every field and may
 * be called only once.
 */
package com.fennovel.circle.abroad.retrievepassword.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;
import com.fennovel.circle.view.button.ButtonTextView;

/**
 * Binds the views and click handlers of <code>RetrievePasswordActivity</code> and unbinds them again.
 */
public class RetrievePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks it to detect a second call.
   */
  private RetrievePasswordActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View tvBackView;

  private View btGetSmsCodeView;

  private View rbGetpasswordView;

  private View eyeView;

  @UiThread
  public RetrievePasswordActivity_ViewBinding(RetrievePasswordActivity target) {
    // The window's decor view as root searches the activity's whole view tree, so setContentView
    // must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RetrievePasswordActivity_ViewBinding(final RetrievePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the id is not found, naming the field and method that needed
    // the view.
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // DebouncingOnClickListener drops further clicks until the current one is handled, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and type-checked in a single call.
    target.tvTitleRightButton = Utils.findRequiredViewAsType(source, R.id.tvTitleRightButton, "field 'tvTitleRightButton'", TextView.class);
    target.tvInputEmail = Utils.findRequiredViewAsType(source, R.id.tv_input_email, "field 'tvInputEmail'", EditText.class);
    target.tvInputCaptchaCode = Utils.findRequiredViewAsType(source, R.id.tv_input_captcha_code, "field 'tvInputCaptchaCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btGetSmsCode, "field 'btGetSmsCode' and method 'onViewClicked'");
    target.btGetSmsCode = Utils.castView(view, R.id.btGetSmsCode, "field 'btGetSmsCode'", Button.class);
    btGetSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInputPassword = Utils.findRequiredViewAsType(source, R.id.tv_input_password, "field 'tvInputPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rb_getpassword, "field 'rbGetpassword' and method 'onViewClicked'");
    target.rbGetpassword = Utils.castView(view, R.id.rb_getpassword, "field 'rbGetpassword'", ButtonTextView.class);
    rbGetpasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layoutBack, "field 'layoutBack'", RelativeLayout.class);
    target.ll_eamil = Utils.findRequiredViewAsType(source, R.id.ll_eamil, "field 'll_eamil'", LinearLayout.class);
    target.ll_code = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'll_code'", LinearLayout.class);
    target.ll_psw = Utils.findRequiredViewAsType(source, R.id.ll_psw, "field 'll_psw'", RelativeLayout.class);
    target.login_jimimax_log = Utils.findRequiredViewAsType(source, R.id.login_jimimax_log, "field 'login_jimimax_log'", ImageView.class);
    target.loginRLay = Utils.findRequiredViewAsType(source, R.id.loginRLay, "field 'loginRLay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.eye, "field 'eye' and method 'onViewClicked'");
    target.eye = Utils.castView(view, R.id.eye, "field 'eye'", ImageView.class);
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hintRecycleView = Utils.findRequiredViewAsType(source, R.id.hintRv, "field 'hintRecycleView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrievePasswordActivity target = this.target;
    // A second unbind fails here instead of running on the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTitleRightButton = null;
    target.tvInputEmail = null;
    target.tvInputCaptchaCode = null;
    target.btGetSmsCode = null;
    target.tvInputPassword = null;
    target.rbGetpassword = null;
    target.tvTitle = null;
    target.layoutBack = null;
    target.ll_eamil = null;
    target.ll_code = null;
    target.ll_psw = null;
    target.login_jimimax_log = null;
    target.loginRLay = null;
    target.eye = null;
    target.hintRecycleView = null;
    target.scrollView = null;

    // Removing the listeners stops the views from holding references back to the activity through
    // them.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    btGetSmsCodeView.setOnClickListener(null);
    btGetSmsCodeView = null;
    rbGetpasswordView.setOnClickListener(null);
    rbGetpasswordView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
  }
}
