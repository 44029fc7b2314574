/*
 * Binds SkinDownloadActivity's title and grid fields to views found under a root view. A
 * debouncing listener on the back view calls the activity's onClick. unbind, which can be called
 * only once, nulls the fields and removes that listener.
 */
package com.fennovel.circle.skin.view;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class SkinDownloadActivity_ViewBinding implements Unbinder {
  private SkinDownloadActivity target;

  private View tvBackView;

  @UiThread
  public SkinDownloadActivity_ViewBinding(SkinDownloadActivity target) {
    // Uses the activity window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkinDownloadActivity_ViewBinding(final SkinDownloadActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.skinDownloadGridview = Utils.findRequiredViewAsType(source, R.id.skin_download_gridview, "field 'skinDownloadGridview'", GridView.class);
    // The back view has no field in the activity, only a click method, so it is kept here just so
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    tvBackView = view;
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
    SkinDownloadActivity target = this.target;
    // Calling unbind a second time throws, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.skinDownloadGridview = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
