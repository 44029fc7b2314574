/*
 * Binds SkinDetailActivity's annotated fields to views found under a root view. Clicks on the back
 * and setting views are routed to the activity's onClick through debouncing listeners. unbind
 * undoes all of this once: it nulls the fields and removes both listeners.
 */
package com.fennovel.circle.skin.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;
import com.fennovel.circle.view.button.ButtonTextView;

public class SkinDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SkinDetailActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View tvBackView;

  private View btSkinSettingView;

  @UiThread
  public SkinDetailActivity_ViewBinding(SkinDetailActivity target) {
    // The one-argument form uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkinDetailActivity_ViewBinding(final SkinDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // then delegates to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.llLayout, "field 'llLayout'", LinearLayout.class);
    target.tvSkinName = Utils.findRequiredViewAsType(source, R.id.tvSkinName, "field 'tvSkinName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_skin_setting, "field 'btSkinSetting' and method 'onClick'");
    target.btSkinSetting = Utils.castView(view, R.id.bt_skin_setting, "field 'btSkinSetting'", ButtonTextView.class);
    btSkinSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llLayoutEnd = Utils.findRequiredViewAsType(source, R.id.llLayoutEnd, "field 'llLayoutEnd'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkinDetailActivity target = this.target;
    // A second unbind throws instead of clearing an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.llLayout = null;
    target.tvSkinName = null;
    target.btSkinSetting = null;
    target.llLayoutEnd = null;

    // Removing the listeners stops the views from holding references back to the activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    btSkinSettingView.setOnClickListener(null);
    btSkinSettingView = null;
  }
}
