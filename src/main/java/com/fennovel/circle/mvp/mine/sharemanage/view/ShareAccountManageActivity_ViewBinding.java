/*
 * Binds ShareAccountManageActivity's annotated fields to views in its layout and routes tvBack
 * clicks to its onClick; unbind clears all of it again. The one-argument constructor uses the
 * window's decor view as the lookup root. Each findRequired call fails with the quoted field name
 * when an id is missing or has the wrong type. tvBackView is kept so that unbind can detach the
 * click listener.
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

public class ShareAccountManageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null once unbind has run, so a second unbind throws IllegalStateException.
   */
  private ShareAccountManageActivity target;

  private View tvBackView;

  @UiThread
  public ShareAccountManageActivity_ViewBinding(ShareAccountManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareAccountManageActivity_ViewBinding(final ShareAccountManageActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // DebouncingOnClickListener passes clicks through doClick and ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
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
    ShareAccountManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    target.tvBack = null;
    target.easyRefreshLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.iv_rotate = null;
    target.tvTitle = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
