/*
 * Points the activity's bound fields at views found in its layout, sends taps on tvBack to the
 * activity's onClick, and undoes both in unbind. A lookup throws, naming the field, when its id is
 * missing or the view has the wrong type. tvBackView is kept only so that unbind can detach its
 * listener.
 */
package com.fennovel.circle.mvp.mine.sharemanage.view;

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

public class ShareDeviceManageActivity_ViewBinding implements Unbinder {
  private ShareDeviceManageActivity target;

  private View tvBackView;

  @UiThread
  public ShareDeviceManageActivity_ViewBinding(ShareDeviceManageActivity target) {
    // Searches the window's decor view, so it has to run after setContentView, or every lookup
    // fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDeviceManageActivity_ViewBinding(final ShareDeviceManageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // The debouncing listener drops taps that come in quick succession, so a double tap calls
    // onClick, and therefore exit, once.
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
    ShareDeviceManageActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.easyRefreshLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.iv_rotate = null;
    target.tvTitle = null;

    // Detaching the listener stops later taps from reaching the activity after the bindings are
    // cleared.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
