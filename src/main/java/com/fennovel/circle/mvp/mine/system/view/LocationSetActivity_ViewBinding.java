/*
 * Looks up the views of LocationSetActivity by ID from a root view, casts them, stores them in the
 * activity's fields, and sends tvBack taps to the activity's onClick through a debouncing
 * listener. The tvBack view is also kept in view2131820922 so that unbind can detach that
 * listener. After unbind has run, both the activity fields and this object's references are
 * cleared.
 */
package com.fennovel.circle.mvp.mine.system.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;
import com.fennovel.circle.view.recycler.refresh.EasyRefreshLayout;

public class LocationSetActivity_ViewBinding implements Unbinder {
  private LocationSetActivity target;

  private View view2131820922;

  @UiThread
  public LocationSetActivity_ViewBinding(LocationSetActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set. Otherwise the required lookups throw because the views are missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationSetActivity_ViewBinding(final LocationSetActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the view is absent or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    view2131820922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.easyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.easyRefreshLayout, "field 'easyRefreshLayout'", EasyRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RelativeLayout.class);
    target.iv_rotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'iv_rotate'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationSetActivity target = this.target;
    // Target is nulled on the first call, so a second unbind fails here instead of detaching a
    // listener from a view that is no longer referenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.easyRefreshLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.iv_rotate = null;
    target.tvTitle = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    view2131820922.setOnClickListener(null);
    view2131820922 = null;
  }
}
