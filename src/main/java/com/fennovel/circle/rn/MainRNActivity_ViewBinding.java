/*
 * Binds the three view fields of MainRNActivity by looking up their IDs under the decor view or a
 * given root, and clears them again on unbind. findRequiredViewAsType fails when an ID is missing
 * or has another type, and its message names the field that failed.
 */
package com.fennovel.circle.rn;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class MainRNActivity_ViewBinding implements Unbinder {
  private MainRNActivity target;

  @UiThread
  public MainRNActivity_ViewBinding(MainRNActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainRNActivity_ViewBinding(MainRNActivity target, View source) {
    this.target = target;

    target.fl_rn_root = Utils.findRequiredViewAsType(source, R.id.fl_rn_root, "field 'fl_rn_root'", FrameLayout.class);
    target.layoutExit = Utils.findRequiredViewAsType(source, R.id.layoutExit, "field 'layoutExit'", FrameLayout.class);
    target.ivExit = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'ivExit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainRNActivity target = this.target;
    // Unbinding works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_rn_root = null;
    target.layoutExit = null;
    target.ivExit = null;
  }
}
