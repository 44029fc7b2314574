/*
 * Binds TimelineSetActivity's two wheels, its title and four tappable text views, and routes taps
 * on start, end, back and save to the activity's onClick. The constructor must run after the
 * layout is set. unbind clears the fields and listeners and throws if it is called a second time.
 */
package com.fennovel.circle.mvp.mine.system.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;
import com.fennovel.circle.view.WheelView.view.WheelView;

public class TimelineSetActivity_ViewBinding implements Unbinder {
  private TimelineSetActivity target;

  private View view7f0a0738;

  private View view7f0a06d8;

  private View view7f0a06ce;

  private View view7f0a0746;

  @UiThread
  public TimelineSetActivity_ViewBinding(TimelineSetActivity target) {
    // Views are looked up from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimelineSetActivity_ViewBinding(final TimelineSetActivity target, View source) {
    this.target = target;

    View view;
    // The wheels get their own selection listeners from the activity, so here they are only found
    // and cast.
    target.wheelViewHour = Utils.findRequiredViewAsType(source, R.id.wheelViewHour, "field 'wheelViewHour'", WheelView.class);
    target.wheelViewMinute = Utils.findRequiredViewAsType(source, R.id.wheelViewMinute, "field 'wheelViewMinute'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    view7f0a0738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    view7f0a06d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    view7f0a06ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The save button's id is tvTitleRightButton but it fills the field tvSave, so onClick has to
    // match on R.id.tvTitleRightButton.
    view = Utils.findRequiredView(source, R.id.tvTitleRightButton, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tvTitleRightButton, "field 'tvSave'", TextView.class);
    view7f0a0746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelineSetActivity target = this.target;
    // Because target is cleared first, any second unbind ends in this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelViewHour = null;
    target.wheelViewMinute = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvBack = null;
    target.tvSave = null;
    target.tvTitle = null;

    // Removing the listeners frees the views from the anonymous classes that capture target.
    view7f0a0738.setOnClickListener(null);
    view7f0a0738 = null;
    view7f0a06d8.setOnClickListener(null);
    view7f0a06d8 = null;
    view7f0a06ce.setOnClickListener(null);
    view7f0a06ce = null;
    view7f0a0746.setOnClickListener(null);
    view7f0a0746 = null;
  }
}
