/*
 * Connects LegalInformationActivity's views. The constructor looks up each id under the given root
 * and casts it into the matching activity field. For tvBack, rlServiceAgreement and
 * rlPrivacyPolicy it also keeps the view and attaches a debouncing listener that forwards to
 * onCLick, while tvTitle is only bound, with no listener. unbind clears the fields and listeners
 * once.
 */
package com.fennovel.circle.mvp.mine.about.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class LegalInformationActivity_ViewBinding implements Unbinder {
  private LegalInformationActivity target;

  private View tvBackView;

  private View rlServiceAgreementView;

  private View rlPrivacyPolicyView;

  @UiThread
  public LegalInformationActivity_ViewBinding(LegalInformationActivity target) {
    // The one-argument form searches the activity window's decor view, so the content view must be
    // set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LegalInformationActivity_ViewBinding(final LegalInformationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so each of
    // these ids must exist in the layout.
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onCLick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // ButterKnife's debouncing listener drops clicks that arrive while a previous one is still
    // being handled, which keeps quick repeat taps from reaching onCLick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlServiceAgreement, "field 'rlServiceAgreement' and method 'onCLick'");
    target.rlServiceAgreement = Utils.castView(view, R.id.rlServiceAgreement, "field 'rlServiceAgreement'", RelativeLayout.class);
    rlServiceAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPrivacyPolicy, "field 'rlPrivacyPolicy' and method 'onCLick'");
    target.rlPrivacyPolicy = Utils.castView(view, R.id.rlPrivacyPolicy, "field 'rlPrivacyPolicy'", RelativeLayout.class);
    rlPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalInformationActivity target = this.target;
    // Clearing target first marks the binding as released, so a second unbind throws instead of
    // detaching listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.rlServiceAgreement = null;
    target.rlPrivacyPolicy = null;
    target.tvTitle = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
    rlServiceAgreementView.setOnClickListener(null);
    rlServiceAgreementView = null;
    rlPrivacyPolicyView.setOnClickListener(null);
    rlPrivacyPolicyView = null;
  }
}
