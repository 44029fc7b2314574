/*
 * Looks up the views of LocationShowActivity by ID under a root view, casts them, stores them in
 * the activity's fields, and sends tvBack taps to the activity's onClick through a debouncing
 * listener. The tvBack view is also kept in view2131820922 so that unbind can remove that
 * listener. After unbind, the activity fields and this object's references are all null.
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

public class LocationShowActivity_ViewBinding implements Unbinder {
  private LocationShowActivity target;

  private View view2131820922;

  @UiThread
  public LocationShowActivity_ViewBinding(LocationShowActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    // ButterKnife.bind in onCreate runs after setContentView for this reason.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationShowActivity_ViewBinding(final LocationShowActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error thrown when the view is missing or has the wrong
    // type.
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
    LocationShowActivity target = this.target;
    // Target is cleared on the first call, so calling unbind twice throws instead of failing on a
    // null view reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.easyRefreshLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.iv_rotate = null;
    target.tvTitle = null;

    // Detaching the listener releases the captured activity reference held by the view.
    view2131820922.setOnClickListener(null);
    view2131820922 = null;
  }
}
