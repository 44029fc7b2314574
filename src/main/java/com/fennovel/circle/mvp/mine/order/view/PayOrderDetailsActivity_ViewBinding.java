/*
 * Binds PayOrderDetailsActivity's eleven view fields from its layout, hooks the back button's
 * click to onCLick and clears everything again in unbind. The activity constructor uses the
 * window's decor view as the root to search. Each lookup throws with a message naming the field
 * when the id is absent or the view is not the expected type, so a layout missing one of these ids
 * fails at bind time rather than later.
 */
package com.fennovel.circle.mvp.mine.order.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class PayOrderDetailsActivity_ViewBinding implements Unbinder {
  private PayOrderDetailsActivity target;

  /**
   * Held so unbind can detach the click listener from the back view.
   */
  private View tvBackView;

  @UiThread
  public PayOrderDetailsActivity_ViewBinding(PayOrderDetailsActivity target) {
    // Delegates with the decor view, so binding only works after setContentView has run, as
    // onCreate does before calling bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderDetailsActivity_ViewBinding(final PayOrderDetailsActivity target, View view) {
    this.target = target;

    View view1;
    view1 = Utils.findRequiredView(view, R.id.tvBack, "field 'tvBack' and method 'onCLick'");
    target.tvBack = Utils.castView(view1, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view1;
    // Repeated quick taps are filtered out before onCLick is called.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    target.tvOrderValue = Utils.findRequiredViewAsType(view, R.id.tvOrderValue, "field 'tvOrderValue'", TextView.class);
    target.tvPayResult = Utils.findRequiredViewAsType(view, R.id.tvPayResult, "field 'tvPayResult'", TextView.class);
    target.tvPayMent = Utils.findRequiredViewAsType(view, R.id.tvPayMent, "field 'tvPayMent'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(view, R.id.tvPayType, "field 'tvPayType'", TextView.class);
    target.tvPayStartTime = Utils.findRequiredViewAsType(view, R.id.tvPayStartTime, "field 'tvPayStartTime'", TextView.class);
    target.tvPayArrivalTime = Utils.findRequiredViewAsType(view, R.id.tvPayArrivalTime, "field 'tvPayArrivalTime'", TextView.class);
    target.tvPayNumber = Utils.findRequiredViewAsType(view, R.id.tvPayNumber, "field 'tvPayNumber'", TextView.class);
    target.tvPayOtherNumber = Utils.findRequiredViewAsType(view, R.id.tvPayOtherNumber, "field 'tvPayOtherNumber'", TextView.class);
    target.ivPayIcon = Utils.findRequiredViewAsType(view, R.id.ivPayIcon, "field 'ivPayIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderDetailsActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds these views once unbound.
    target.tvBack = null;
    target.tvOrderValue = null;
    target.tvPayResult = null;
    target.tvPayMent = null;
    target.tvPayType = null;
    target.tvPayStartTime = null;
    target.tvPayArrivalTime = null;
    target.tvPayNumber = null;
    target.tvPayOtherNumber = null;
    target.ivPayIcon = null;
    target.tvTitle = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
