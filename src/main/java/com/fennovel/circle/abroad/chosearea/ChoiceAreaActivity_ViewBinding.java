/*
 * Connects ChoiceAreaActivity's annotated fields to views in its layout and sends clicks on tvBack
 * to onViewClicked. The constructor fills tvBack, recyclerView and tvTitle and installs one
 * debounced click listener. unbind reverses all of that and can run only once.
 */
package com.fennovel.circle.abroad.chosearea;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class ChoiceAreaActivity_ViewBinding implements Unbinder {
  private ChoiceAreaActivity target;

  private View tvBackView;

  @UiThread
  public ChoiceAreaActivity_ViewBinding(ChoiceAreaActivity target) {
    // The window's decor view is used as the root, so the lookups search the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceAreaActivity_ViewBinding(final ChoiceAreaActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    // Kept so that unbind can detach the click listener after target.tvBack has been cleared.
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceAreaActivity target = this.target;
    // A second call to unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.recyclerView = null;
    target.tvTitle = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
