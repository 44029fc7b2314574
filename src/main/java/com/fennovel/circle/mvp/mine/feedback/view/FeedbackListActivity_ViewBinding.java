/*
 * Connects FeedbackListActivity's four @BindView fields and its tvBack click handler to the views
 * under a given root. The constructor resolves each required id and wires tvBack to onCLick
 * through a debouncing listener. unbind clears the fields and that listener, and it may run only
 * once.
 */
package com.fennovel.circle.mvp.mine.feedback.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;
import com.fennovel.circle.view.recycler.refresh.EasyRefreshLayout;

public class FeedbackListActivity_ViewBinding implements Unbinder {
  private FeedbackListActivity target;

  /**
   * Holds the tvBack view so unbind can remove its listener after the activity field has been
   * nulled.
   */
  private View view7f090137;

  @UiThread
  public FeedbackListActivity_ViewBinding(FeedbackListActivity target) {
    // Looks up views under the window's decor view, so the content layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackListActivity_ViewBinding(final FeedbackListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onCLick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    view7f090137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    // Throws if the layout lacks this id or the view found there is not an EasyRefreshLayout.
    target.easyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.easyRefreshLayout, "field 'easyRefreshLayout'", EasyRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackListActivity target = this.target;
    // Rejects a repeat call once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.easyRefreshLayout = null;
    target.recyclerView = null;
    target.tvTitle = null;

    view7f090137.setOnClickListener(null);
    view7f090137 = null;
  }
}
