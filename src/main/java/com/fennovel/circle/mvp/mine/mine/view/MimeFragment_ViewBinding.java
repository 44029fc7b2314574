/*
 * Connects a MimeFragment to its views. The constructor finds each required view inside the given
 * source hierarchy and stores most of them in the fragment's fields. It also gives ten rows a
 * debounced click listener, and every listener sends the click to the fragment's single onCLick
 * method, which must tell the rows apart by view id. The binding keeps its own reference to each
 * clickable view so that unbind can detach those listeners later. unbind clears every field and
 * reference and may run only once per binding. Build the binding on the UI thread once the source
 * view exists.
 */
package com.fennovel.circle.mvp.mine.mine.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;
import com.fennovel.circle.view.RoundImageView;

public class MimeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs. A null value means the bindings are already cleared, and
   * unbind relies on that as its only check against a second call.
   */
  private MimeFragment target;

  /**
   * Each xxxView field keeps the view that received a click listener, separate from the fragment's
   * own fields, so unbind can still reach it. rlCallView is the only path back to the rlCall row,
   * because the fragment gets no field for that row.
   */
  private View rlOrderView;
  private View rlDeviceShareView;
  private View rlExpCenterView;
  private View rlFeedbackView;
  private View rlSystemsetView;
  private View rlQAView;
  private View rlAboutView;
  private View rlHeadView;
  private View rlAddSeviceView;
  private View rlCallView;

  @UiThread
  public MimeFragment_ViewBinding(final MimeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is not in source. A layout that
    // lacks any of these rows therefore fails at bind time instead of causing a null pointer
    // later. The one found view is used both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.rlOrder, "field 'rlOrder' and method 'onCLick'");
    // castView checks that the found view is a RelativeLayout. If the element type in the layout
    // changes, binding throws here.
    target.rlOrder = Utils.castView(view, R.id.rlOrder, "field 'rlOrder'", RelativeLayout.class);
    rlOrderView = view;
    // The listener passes the clicked view to target.onCLick, and every row does the same, so the
    // handler must switch on the view's id. DebouncingOnClickListener ignores a further click that
    // arrives before handling of the previous one is released, which stops rapid taps from acting
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDeviceShare, "field 'rlDeviceShare' and method 'onCLick'");
    target.rlDeviceShare = Utils.castView(view, R.id.rlDeviceShare, "field 'rlDeviceShare'", RelativeLayout.class);
    rlDeviceShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlExpCenter, "field 'rlExpCenter' and method 'onCLick'");
    target.rlExpCenter = Utils.castView(view, R.id.rlExpCenter, "field 'rlExpCenter'", RelativeLayout.class);
    rlExpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFeedback, "field 'rlFeedback' and method 'onCLick'");
    target.rlFeedback = Utils.castView(view, R.id.rlFeedback, "field 'rlFeedback'", RelativeLayout.class);
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSystemset, "field 'rlSystemset' and method 'onCLick'");
    target.rlSystemset = Utils.castView(view, R.id.rlSystemset, "field 'rlSystemset'", RelativeLayout.class);
    rlSystemsetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlQA, "field 'rlQA' and method 'onCLick'");
    target.rlQA = Utils.castView(view, R.id.rlQA, "field 'rlQA'", RelativeLayout.class);
    rlQAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAbout, "field 'rlAbout' and method 'onCLick'");
    target.rlAbout = Utils.castView(view, R.id.rlAbout, "field 'rlAbout'", RelativeLayout.class);
    rlAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHead, "field 'rlHead' and method 'onCLick'");
    target.rlHead = Utils.castView(view, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
    rlHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    // These two views only display data. They are stored in fields but get no listener, so unbind
    // has nothing to detach for them.
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.ivHeadIcon, "field 'ivHeadIcon'", RoundImageView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlAddSevice, "field 'rlAddSevice' and method 'onCLick'");
    target.rlAddSevice = Utils.castView(view, R.id.rlAddSevice, "field 'rlAddSevice'", RelativeLayout.class);
    rlAddSeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    // rlCall is bound only for its click. No fragment field receives it, which is why unbind has
    // no field-clearing line for it.
    view = Utils.findRequiredView(source, R.id.rlCall, "method 'onCLick'");
    rlCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MimeFragment target = this.target;
    // A repeat call throws instead of doing nothing, so every binding must be paired with exactly
    // one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before any other work, so a repeat call always reaches the check above.
    this.target = null;

    // Once these are null, the fragment must not touch these views again, or it will hit a
    // NullPointerException.
    target.rlOrder = null;
    target.rlDeviceShare = null;
    target.rlExpCenter = null;
    target.rlFeedback = null;
    target.rlSystemset = null;
    target.rlQA = null;
    target.rlAbout = null;
    target.rlHead = null;
    target.ivHeadIcon = null;
    target.tvNumber = null;
    target.rlAddSevice = null;

    // Removing each listener drops the anonymous listener, which captures the fragment. Without
    // this step, a view that outlives the fragment would keep the fragment reachable.
    rlOrderView.setOnClickListener(null);
    rlOrderView = null;
    rlDeviceShareView.setOnClickListener(null);
    rlDeviceShareView = null;
    rlExpCenterView.setOnClickListener(null);
    rlExpCenterView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlSystemsetView.setOnClickListener(null);
    rlSystemsetView = null;
    rlQAView.setOnClickListener(null);
    rlQAView = null;
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;
    rlHeadView.setOnClickListener(null);
    rlHeadView = null;
    rlAddSeviceView.setOnClickListener(null);
    rlAddSeviceView = null;
    rlCallView.setOnClickListener(null);
    rlCallView = null;
  }
}
