/*
 * Connects LoginAbroadFragment's annotated fields and click handlers to views inside a given root
 * view, and tears them down in unbind. Nineteen fields are assigned, seven of them from clickable
 * views. Two more clickable views, the register link and the forgot-password link, get listeners
 * but no field. Eight of the nine listeners pass the tapped view to onViewClicked, while the
 * login_jimimax_log image calls onClick with no argument. The nine clickable views are kept here
 * so unbind can detach their listeners after the fragment fields are nulled.
 */
package com.fennovel.circle.mvp.login.view;

import android.view.View;
import android.widget.CheckBox;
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

public class LoginAbroadFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null to refuse a second call.
   */
  private LoginAbroadFragment target;

  /**
   * Each of these views has a click listener attached below; the references let unbind remove the
   * listeners, including on the two views the fragment holds no field for.
   */
  private View boundTvBack;
  private View boundTvTitleRightButton;
  private View boundTvAgreement;
  private View boundRbLogin;
  private View boundIvFacebook;
  private View boundLoginJimimaxLog;
  private View boundEye;
  private View boundToRegister;
  private View boundTvForgotPassword;

  /**
   * Only the root-view form exists here, so the caller must pass the view that holds the
   * fragment's layout.
   */
  @UiThread
  public LoginAbroadFragment_ViewBinding(final LoginAbroadFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method to report in that error.
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    boundTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTitleRightButton, "field 'tvTitleRightButton' and method 'onViewClicked'");
    target.tvTitleRightButton = Utils.castView(view, R.id.tvTitleRightButton, "field 'tvTitleRightButton'", TextView.class);
    boundTvTitleRightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The email and password fields are plain lookups without click handling; their types must
    // match or the lookup throws.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    boundTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_login must be a LinearLayout, while ll_password below must be a RelativeLayout; any other
    // view class under these ids makes the cast throw.
    target.rlLogin = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rlLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_login, "field 'rbLogin' and method 'onViewClicked'");
    target.rbLogin = Utils.castView(view, R.id.rb_login, "field 'rbLogin'", ButtonTextView.class);
    boundRbLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvChangeEvn = Utils.findRequiredViewAsType(source, R.id.tvChangeEvn, "field 'tvChangeEvn'", TextView.class);
    target.checkAgree = Utils.findRequiredViewAsType(source, R.id.checkAgree, "field 'checkAgree'", CheckBox.class);
    // The layout id rb_facebookLogin fills the field ivFacebook, so the id and field names differ.
    view = Utils.findRequiredView(source, R.id.rb_facebookLogin, "field 'ivFacebook' and method 'onViewClicked'");
    target.ivFacebook = Utils.castView(view, R.id.rb_facebookLogin, "field 'ivFacebook'", ImageView.class);
    boundIvFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_otherLogin = Utils.findRequiredViewAsType(source, R.id.ll_otherLogin, "field 'll_otherLogin'", LinearLayout.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layoutBack, "field 'layoutBack'", RelativeLayout.class);
    target.ll_username = Utils.findRequiredViewAsType(source, R.id.ll_username, "field 'll_username'", LinearLayout.class);
    target.ll_password = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'll_password'", RelativeLayout.class);
    // This handler takes no View, so this listener calls onClick() instead of onViewClicked.
    view = Utils.findRequiredView(source, R.id.login_jimimax_log, "field 'login_jimimax_log' and method 'onClick'");
    target.login_jimimax_log = Utils.castView(view, R.id.login_jimimax_log, "field 'login_jimimax_log'", ImageView.class);
    boundLoginJimimaxLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.loginRLay = Utils.findRequiredViewAsType(source, R.id.loginRLay, "field 'loginRLay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.eye, "field 'eye' and method 'onViewClicked'");
    target.eye = Utils.castView(view, R.id.eye, "field 'eye'", ImageView.class);
    boundEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field hintRecycleView is filled from the layout id hintRv.
    target.hintRecycleView = Utils.findRequiredViewAsType(source, R.id.hintRv, "field 'hintRecycleView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The register and forgot-password views are bound for clicks only; only the references kept
    // here let unbind clear their listeners.
    view = Utils.findRequiredView(source, R.id.toRegister, "method 'onViewClicked'");
    boundToRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgotPassword, "method 'onViewClicked'");
    boundTvForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAbroadFragment target = this.target;
    // A second call throws before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view references are dropped first, and the listeners are then cleared through
    // the kept views.
    target.tvBack = null;
    target.tvTitleRightButton = null;
    target.etEmail = null;
    target.etPassword = null;
    target.tvAgreement = null;
    target.rlLogin = null;
    target.rbLogin = null;
    target.tvChangeEvn = null;
    target.checkAgree = null;
    target.ivFacebook = null;
    target.ll_otherLogin = null;
    target.layoutBack = null;
    target.ll_username = null;
    target.ll_password = null;
    target.login_jimimax_log = null;
    target.loginRLay = null;
    target.eye = null;
    target.hintRecycleView = null;
    target.scrollView = null;

    // Each listener is removed before its reference is nulled, so no view keeps calling back into
    // the fragment after unbind.
    boundTvBack.setOnClickListener(null);
    boundTvBack = null;
    boundTvTitleRightButton.setOnClickListener(null);
    boundTvTitleRightButton = null;
    boundTvAgreement.setOnClickListener(null);
    boundTvAgreement = null;
    boundRbLogin.setOnClickListener(null);
    boundRbLogin = null;
    boundIvFacebook.setOnClickListener(null);
    boundIvFacebook = null;
    boundLoginJimimaxLog.setOnClickListener(null);
    boundLoginJimimaxLog = null;
    boundEye.setOnClickListener(null);
    boundEye = null;
    boundToRegister.setOnClickListener(null);
    boundToRegister = null;
    boundTvForgotPassword.setOnClickListener(null);
    boundTvForgotPassword = null;
  }
}
