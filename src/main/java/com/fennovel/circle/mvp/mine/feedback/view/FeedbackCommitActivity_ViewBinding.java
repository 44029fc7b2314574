/*
 * Connects FeedbackCommitActivity's @BindView fields and its onCLick handler to the views under a
 * given root. The constructor looks up each required id, assigns the fields and attaches listeners
 * to tvBack and btn_commit that forward clicks to onCLick. unbind reverses this once, clearing the
 * fields and detaching the listeners.
 */
package com.fennovel.circle.mvp.mine.feedback.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class FeedbackCommitActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  private FeedbackCommitActivity target;

  /**
   * Holds the tvBack view so unbind can detach its listener after the activity field has been
   * nulled.
   */
  private View view7f090137;

  private View view7f09007a;

  @UiThread
  public FeedbackCommitActivity_ViewBinding(FeedbackCommitActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackCommitActivity_ViewBinding(final FeedbackCommitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and its message names the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onCLick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    view7f090137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.tvMaxCount = Utils.findRequiredViewAsType(source, R.id.tvMaxCount, "field 'tvMaxCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'onCLick'");
    target.btn_commit = Utils.castView(view, R.id.btn_commit, "field 'btn_commit'", Button.class);
    view7f09007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackCommitActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvCount = null;
    target.tvMaxCount = null;
    target.btn_commit = null;
    target.etContent = null;
    target.tvTitle = null;

    // Removing the listeners stops the views from holding the activity.
    view7f090137.setOnClickListener(null);
    view7f090137 = null;
    view7f09007a.setOnClickListener(null);
    view7f09007a = null;
  }
}
