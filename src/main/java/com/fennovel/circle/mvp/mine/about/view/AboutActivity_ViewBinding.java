/*
 * Connects AboutActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each required view by id and casts it into the matching field. It attaches
 * a debouncing listener that forwards clicks to onCLick; the service-agreement and privacy rows
 * get a listener but no field. Each listened view is also kept in its own view field so unbind can
 * detach the listener later. unbind may run once: it nulls the target's fields and the listeners,
 * and a second call throws IllegalStateException.
 */
package com.fennovel.circle.mvp.mine.about.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private AboutActivity target;

  /**
   * Each of these view fields keeps one clicked view solely so unbind can remove its listener.
   */
  private View view2131820922;

  private View view2131820837;

  private View view2131820840;

  private View view2131820844;

  private View view2131820853;

  private View view2131820856;

  private View view2131820847;

  private View view2131820850;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in its message,
    // so a layout missing any of these rows fails at bind time rather than on first click.
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onCLick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    view2131820922 = view;
    // The debouncing listener ignores further clicks until its re-enable runs on the main thread,
    // so rapid taps reach onCLick once; every row's listener funnels into that one method, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlScore, "field 'rlScore' and method 'onCLick'");
    target.rlScore = Utils.castView(view, R.id.rlScore, "field 'rlScore'", RelativeLayout.class);
    view2131820837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCheckVersion, "field 'rlCheckVersion' and method 'onCLick'");
    target.rlCheckVersion = Utils.castView(view, R.id.rlCheckVersion, "field 'rlCheckVersion'", RelativeLayout.class);
    view2131820840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFunctiionIntroduction, "field 'rlFunctiionIntroduction' and method 'onCLick'");
    target.rlFunctiionIntroduction = Utils.castView(view, R.id.rlFunctiionIntroduction, "field 'rlFunctiionIntroduction'", RelativeLayout.class);
    view2131820844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLegalInformation, "field 'rlLegalInformation' and method 'onCLick'");
    target.rlLegalInformation = Utils.castView(view, R.id.rlLegalInformation, "field 'rlLegalInformation'", RelativeLayout.class);
    view2131820853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCopyright, "field 'rlCopyright' and method 'onCLick'");
    target.rlCopyright = Utils.castView(view, R.id.rlCopyright, "field 'rlCopyright'", RelativeLayout.class);
    view2131820856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    // These views have no click method, so each is found and cast in one call and kept only in the
    // target.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.red = Utils.findRequiredView(source, R.id.red, "field 'red'");
    // Rows with a click method but no field: only the listener is attached and the view remembered
    // for unbind.
    view = Utils.findRequiredView(source, R.id.rlServiceAgreement, "method 'onCLick'");
    view2131820847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPrivacyPolicy, "method 'onCLick'");
    view2131820850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind fails fast instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.rlScore = null;
    target.rlCheckVersion = null;
    target.rlFunctiionIntroduction = null;
    target.rlLegalInformation = null;
    target.rlCopyright = null;
    target.tvVersion = null;
    target.tvTitle = null;
    target.tvName = null;
    target.red = null;

    // Removes each listener so the views stop holding the anonymous listeners, which reference the
    // activity.
    view2131820922.setOnClickListener(null);
    view2131820922 = null;
    view2131820837.setOnClickListener(null);
    view2131820837 = null;
    view2131820840.setOnClickListener(null);
    view2131820840 = null;
    view2131820844.setOnClickListener(null);
    view2131820844 = null;
    view2131820853.setOnClickListener(null);
    view2131820853 = null;
    view2131820856.setOnClickListener(null);
    view2131820856 = null;
    view2131820847.setOnClickListener(null);
    view2131820847 = null;
    view2131820850.setOnClickListener(null);
    view2131820850 = null;
  }
}
