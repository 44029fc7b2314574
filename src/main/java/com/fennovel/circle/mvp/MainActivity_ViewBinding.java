/*
 * Connects MainActivity's tab-bar views and clicks. The constructor finds each view by id under
 * the source view, stores it in the activity's fields, and attaches debouncing listeners that
 * forward to MainActivity.onClick. unbind undoes this by clearing those fields and listeners, and
 * it may run only once.
 */
package com.fennovel.circle.mvp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The four click areas are kept only so unbind can detach their listeners; they are not stored
   * in the activity.
   */
  private View viewFirst;

  private View viewSecond;

  private View viewThird;

  private View viewFourth;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without a source view, lookups search the whole window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type fails at once with an exception naming the field
    // in its description string.
    target.imageViewFirst = Utils.findRequiredViewAsType(source, R.id.imageViewFirst, "field 'imageViewFirst'", ImageView.class);
    target.textViewFirst = Utils.findRequiredViewAsType(source, R.id.textViewFirst, "field 'textViewFirst'", TextView.class);
    target.imageViewSecond = Utils.findRequiredViewAsType(source, R.id.imageViewSecond, "field 'imageViewSecond'", ImageView.class);
    target.textViewSecond = Utils.findRequiredViewAsType(source, R.id.textViewSecond, "field 'textViewSecond'", TextView.class);
    target.imageViewThird = Utils.findRequiredViewAsType(source, R.id.imageViewThird, "field 'imageViewThird'", ImageView.class);
    target.textViewThird = Utils.findRequiredViewAsType(source, R.id.textViewThird, "field 'textViewThird'", TextView.class);
    target.imageViewFourth = Utils.findRequiredViewAsType(source, R.id.imageViewFourth, "field 'imageViewFourth'", ImageView.class);
    target.textViewFourth = Utils.findRequiredViewAsType(source, R.id.textViewFourth, "field 'textViewFourth'", TextView.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layoutBottom, "field 'layoutBottom'", LinearLayout.class);
    // All four click areas forward to the same onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.viewFirst, "method 'onClick'");
    viewFirst = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been handled,
    // so a rapid double tap switches the tab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewSecond, "method 'onClick'");
    viewSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewThird, "method 'onClick'");
    viewThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewFourth, "method 'onClick'");
    viewFourth = view;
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
    MainActivity target = this.target;
    // target is set to null right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewFirst = null;
    target.textViewFirst = null;
    target.imageViewSecond = null;
    target.textViewSecond = null;
    target.imageViewThird = null;
    target.textViewThird = null;
    target.imageViewFourth = null;
    target.textViewFourth = null;
    target.layoutBottom = null;

    // Removing the listeners drops the anonymous classes that refer to the activity, so the views
    // no longer keep it reachable.
    viewFirst.setOnClickListener(null);
    viewFirst = null;
    viewSecond.setOnClickListener(null);
    viewSecond = null;
    viewThird.setOnClickListener(null);
    viewThird = null;
    viewFourth.setOnClickListener(null);
    viewFourth = null;
  }
}
