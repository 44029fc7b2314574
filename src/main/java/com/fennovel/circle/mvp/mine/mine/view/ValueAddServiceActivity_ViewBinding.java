/*
 * Connects a ValueAddServiceActivity to its views. It fills the activity's title, rightTitle,
 * recyclerView and ed fields, and it sends clicks on the right title button and on tvBack to the
 * activity's onClick method through debounced listeners. It keeps the two clicked views so that
 * unbind can detach their listeners, then clears everything. unbind may run only once.
 */
package com.fennovel.circle.mvp.mine.mine.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class ValueAddServiceActivity_ViewBinding implements Unbinder {
  private ValueAddServiceActivity target;

  private View rightTitleView;
  private View tvBackView;

  @UiThread
  public ValueAddServiceActivity_ViewBinding(ValueAddServiceActivity target) {
    // Searches from the activity window's decor view, so it must run after setContentView;
    // otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValueAddServiceActivity_ViewBinding(final ValueAddServiceActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", TextView.class);
    // The right title button is both stored as rightTitle and wired to onClick, so unbind must
    // clear the field and also remove the listener.
    view = Utils.findRequiredView(source, R.id.tvTitleRightButton, "field 'rightTitle' and method 'onClick'");
    target.rightTitle = Utils.castView(view, R.id.tvTitleRightButton, "field 'rightTitle'", TextView.class);
    rightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ed = Utils.findRequiredViewAsType(source, R.id.ed, "field 'ed'", EditText.class);
    // tvBack is bound only for its click and fills no activity field. tvBackView is the only
    // reference unbind has to it.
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
    ValueAddServiceActivity target = this.target;
    // Throws on a repeat call, so unbind must run exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rightTitle = null;
    target.recyclerView = null;
    target.ed = null;

    // Removing the listeners drops the objects that capture the activity, and the saved references
    // are then cleared.
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
