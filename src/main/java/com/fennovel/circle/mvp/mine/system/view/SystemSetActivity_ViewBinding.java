/*
 * Binds the system settings screen's views to SystemSetActivity fields and routes their taps to
 * the activity's single onClick, and unbind undoes all of it. The two-argument constructor looks
 * up each view by id under the given root and casts it to the field's widget type. For clickable
 * rows it also installs a debouncing listener and keeps the view in a private field. unbind may
 * run at most once, after the constructor; it nulls the activity's fields and detaches every
 * listener through those kept views.
 */
package com.fennovel.circle.mvp.mine.system.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class SystemSetActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which also guards against a second unbind.
   */
  private SystemSetActivity target;

  /**
   * Each viewXXX field holds a clickable view only so unbind can remove its listener later.
   */
  private View view7f0a06ce;

  private View view7f0a06d6;

  private View view7f0a06ca;

  private View view7f0a074c;

  private View view7f0a074b;

  private View view7f0a02ec;

  private View view7f0a0734;

  private View view7f0a0746;

  @UiThread
  public SystemSetActivity_ViewBinding(SystemSetActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSetActivity_ViewBinding(final SystemSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method for that error, and castView checks the widget type the same way.
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    view7f0a06ce = view;
    // Every listener calls the one target.onClick, which must tell rows apart by view id; the
    // library's debouncing base suppresses rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tbNotDisturbModeSwitch, "field 'tbNotDisturbModeSwitch' and method 'onClick'");
    target.tbNotDisturbModeSwitch = Utils.castView(view, R.id.tbNotDisturbModeSwitch, "field 'tbNotDisturbModeSwitch'", ToggleButton.class);
    view7f0a074c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNotDisturbTimesSet, "field 'rlNotDisturbTimesSet' and method 'onClick'");
    target.rlNotDisturbTimesSet = Utils.castView(view, R.id.rlNotDisturbTimesSet, "field 'rlNotDisturbTimesSet'", RelativeLayout.class);
    view7f0a06d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are found and cast in one step and get no listener, so no view is kept
    // for them.
    target.layoutNotDisturbTimes = Utils.findRequiredViewAsType(source, R.id.layoutNotDisturbTimes, "field 'layoutNotDisturbTimes'", LinearLayout.class);
    target.tvNotDisturbTimeValue = Utils.findRequiredViewAsType(source, R.id.tvNotDisturbTimeValue, "field 'tvNotDisturbTimeValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tbMuteSwitch, "field 'tbMuteSwitch' and method 'onClick'");
    target.tbMuteSwitch = Utils.castView(view, R.id.tbMuteSwitch, "field 'tbMuteSwitch'", ToggleButton.class);
    view7f0a074b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlClearCache, "field 'rlClearCache' and method 'onClick'");
    target.rlClearCache = Utils.castView(view, R.id.rlClearCache, "field 'rlClearCache'", RelativeLayout.class);
    view7f0a06ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvClearCacheValue = Utils.findRequiredViewAsType(source, R.id.tvClearCacheValue, "field 'tvClearCacheValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlArea, "field 'rlArea' and method 'onClick'");
    target.rlArea = Utils.castView(view, R.id.rlArea, "field 'rlArea'", RelativeLayout.class);
    view7f0a02ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAreaValue = Utils.findRequiredViewAsType(source, R.id.tvAreaValue, "field 'tvAreaValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlLanguage, "field 'rlLanguage' and method 'onClick'");
    target.rlLanguage = Utils.castView(view, R.id.rlLanguage, "field 'rlLanguage'", RelativeLayout.class);
    view7f0a0734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLanguageValue = Utils.findRequiredViewAsType(source, R.id.tvLanguageValue, "field 'tvLanguageValue'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSkinName = Utils.findRequiredViewAsType(source, R.id.tvSkinName, "field 'tvSkinName'", TextView.class);
    // rlSkin is clickable but has no activity field, so view7f0a0746 is the only reference through
    // which its listener can be cleared.
    view = Utils.findRequiredView(source, R.id.rlSkin, "method 'onClick'");
    view7f0a0746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so the remaining steps can
    // still null its views.
    SystemSetActivity target = this.target;
    // A second call fails here instead of reaching the already nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tbNotDisturbModeSwitch = null;
    target.rlNotDisturbTimesSet = null;
    target.layoutNotDisturbTimes = null;
    target.tvNotDisturbTimeValue = null;
    target.tbMuteSwitch = null;
    target.rlClearCache = null;
    target.tvClearCacheValue = null;
    target.rlArea = null;
    target.tvAreaValue = null;
    target.rlLanguage = null;
    target.tvLanguageValue = null;
    target.tvTitle = null;
    target.tvSkinName = null;

    // Detaching listeners releases the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    view7f0a06ce.setOnClickListener(null);
    view7f0a06ce = null;
    view7f0a074c.setOnClickListener(null);
    view7f0a074c = null;
    view7f0a06d6.setOnClickListener(null);
    view7f0a06d6 = null;
    view7f0a074b.setOnClickListener(null);
    view7f0a074b = null;
    view7f0a06ca.setOnClickListener(null);
    view7f0a06ca = null;
    view7f0a02ec.setOnClickListener(null);
    view7f0a02ec = null;
    view7f0a0734.setOnClickListener(null);
    view7f0a0734 = null;
    view7f0a0746.setOnClickListener(null);
    view7f0a0746 = null;
  }
}
