/*
 * Does the view lookups and click wiring for AboutSmallProgrameActivity that ButterKnife.bind sets
 * up. The constructor finds each required view in the source hierarchy, casts it and assigns it to
 * the activity's field. It also gives tvBack a debounced click listener that calls onViewClicked.
 * unbind reverses all of this by clearing every field and the listener, and can succeed only once
 * per binding.
 */
package com.fennovel.circle.rn.about.view;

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

public class AboutSmallProgrameActivity_ViewBinding implements Unbinder {
  private AboutSmallProgrameActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's own tvBack field has been
   * nulled.
   */
  private View tvBackView;

  @UiThread
  public AboutSmallProgrameActivity_ViewBinding(AboutSmallProgrameActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutSmallProgrameActivity_ViewBinding(final AboutSmallProgrameActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description names both the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // The debouncing listener ignores rapid repeat clicks, so a fast double tap does not call
    // onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.programeImage = Utils.findRequiredViewAsType(source, R.id.programeImage, "field 'programeImage'", ImageView.class);
    target.tvProgrameName = Utils.findRequiredViewAsType(source, R.id.tvProgrameName, "field 'tvProgrameName'", TextView.class);
    target.tvProgrameDiscrible = Utils.findRequiredViewAsType(source, R.id.tvProgrameDiscrible, "field 'tvProgrameDiscrible'", TextView.class);
    target.tvDeveloper = Utils.findRequiredViewAsType(source, R.id.tvDeveloper, "field 'tvDeveloper'", TextView.class);
    target.tvSeviceType = Utils.findRequiredViewAsType(source, R.id.tvSeviceType, "field 'tvSeviceType'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutSmallProgrameActivity target = this.target;
    // Nulling target marks the binding as cleared, so a second unbind throws instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.programeImage = null;
    target.tvProgrameName = null;
    target.tvProgrameDiscrible = null;
    target.tvDeveloper = null;
    target.tvSeviceType = null;
    target.tvVersion = null;
    target.tvTime = null;
    target.llContent = null;

    // Removing the listener drops the view's path back to the activity through the anonymous
    // listener.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
