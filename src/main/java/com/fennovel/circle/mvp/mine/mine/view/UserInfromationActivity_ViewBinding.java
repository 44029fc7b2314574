/*
 * Connects a UserInfromationActivity to its profile screen. The constructor looks up each required
 * view, stores most of them in the activity's fields, and sends clicks from nine controls through
 * debounced listeners into the activity's single onCLick method, which must branch on view id. The
 * value TextViews and the icons are bound for display only. The binding keeps references to the
 * clicked views so that unbind can remove their listeners and then clear both the activity's
 * fields and its own references. unbind works once per binding and throws if called again.
 */
package com.fennovel.circle.mvp.mine.mine.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;
import com.fennovel.circle.view.RoundImageView;

public class UserInfromationActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind runs. unbind uses null here to detect a second call.
   */
  private UserInfromationActivity target;

  /**
   * One reference is kept for each view that was given a listener, so unbind can detach it.
   * rlPhoneNumberView is the only reference to the rlPhoneNumber row, because the activity has no
   * field for it.
   */
  private View tvBackView;
  private View rlHeadIconView;
  private View rlNicknameView;
  private View rlSexView;
  private View rlHeightView;
  private View rlWeightView;
  private View rlBirthdayView;
  private View btnLogoutView;
  private View rlPhoneNumberView;

  @UiThread
  public UserInfromationActivity_ViewBinding(UserInfromationActivity target) {
    // Uses the activity window's decor view as the search root. It must run after the activity's
    // content is set; otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfromationActivity_ViewBinding(final UserInfromationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if tvBack is missing. castView then requires
    // the view to be a TextView. The back control is a plain TextView that both fills a field and
    // receives clicks.
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onCLick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // Every clickable control forwards the view it received to target.onCLick, so that one handler
    // separates back, edit rows and logout by id. The debounced listener drops a repeat click that
    // comes before the previous one is released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    // Bound for display only and not clickable, so unbind only needs to null the field.
    target.ivNicknameIcon = Utils.findRequiredViewAsType(source, R.id.ivNicknameIcon, "field 'ivNicknameIcon'", RoundImageView.class);
    view = Utils.findRequiredView(source, R.id.rlHeadIcon, "field 'rlHeadIcon' and method 'onCLick'");
    target.rlHeadIcon = Utils.castView(view, R.id.rlHeadIcon, "field 'rlHeadIcon'", RelativeLayout.class);
    rlHeadIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNickname, "field 'rlNickname' and method 'onCLick'");
    target.rlNickname = Utils.castView(view, R.id.rlNickname, "field 'rlNickname'", RelativeLayout.class);
    rlNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSex, "field 'rlSex' and method 'onCLick'");
    target.rlSex = Utils.castView(view, R.id.rlSex, "field 'rlSex'", RelativeLayout.class);
    rlSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    // The sex row's arrow icon is display only. Clicks go to the enclosing rlSex row, which is
    // bound above.
    target.ivSexArrow = Utils.findRequiredViewAsType(source, R.id.ivSexArrow, "field 'ivSexArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlHeight, "field 'rlHeight' and method 'onCLick'");
    target.rlHeight = Utils.castView(view, R.id.rlHeight, "field 'rlHeight'", RelativeLayout.class);
    rlHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWeight, "field 'rlWeight' and method 'onCLick'");
    target.rlWeight = Utils.castView(view, R.id.rlWeight, "field 'rlWeight'", RelativeLayout.class);
    rlWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBirthday, "field 'rlBirthday' and method 'onCLick'");
    target.rlBirthday = Utils.castView(view, R.id.rlBirthday, "field 'rlBirthday'", RelativeLayout.class);
    rlBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogout, "field 'btnLogout' and method 'onCLick'");
    // Cast as a Button, unlike the RelativeLayout rows, but it sends clicks to the same onCLick
    // method.
    target.btnLogout = Utils.castView(view, R.id.btnLogout, "field 'btnLogout'", Button.class);
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    // The value fields are only stored here. The activity fills in their text, and none of them
    // gets a listener.
    target.tvNicknameValue = Utils.findRequiredViewAsType(source, R.id.tvNicknameValue, "field 'tvNicknameValue'", TextView.class);
    target.tvSexValue = Utils.findRequiredViewAsType(source, R.id.tvSexValue, "field 'tvSexValue'", TextView.class);
    target.tvHeightValue = Utils.findRequiredViewAsType(source, R.id.tvHeightValue, "field 'tvHeightValue'", TextView.class);
    target.tvWeightValue = Utils.findRequiredViewAsType(source, R.id.tvWeightValue, "field 'tvWeightValue'", TextView.class);
    target.tvBirthdayValue = Utils.findRequiredViewAsType(source, R.id.tvBirthdayValue, "field 'tvBirthdayValue'", TextView.class);
    target.tvPhoneNumberValue = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumberValue, "field 'tvPhoneNumberValue'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvPhoneTag = Utils.findRequiredViewAsType(source, R.id.tvPhoneTag, "field 'tvPhoneTag'", TextView.class);
    target.imgEmall = Utils.findRequiredViewAsType(source, R.id.imgEmall, "field 'imgEmall'", ImageView.class);
    // This row is bound only for its click, with no activity field. This is why unbind clears no
    // field for it but still removes its listener.
    view = Utils.findRequiredView(source, R.id.rlPhoneNumber, "method 'onCLick'");
    rlPhoneNumberView = view;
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
    UserInfromationActivity target = this.target;
    // A second unbind throws IllegalStateException, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any use of these fields by the activity causes a NullPointerException, so
    // the activity must not touch its views once unbound.
    target.tvBack = null;
    target.ivNicknameIcon = null;
    target.rlHeadIcon = null;
    target.rlNickname = null;
    target.rlSex = null;
    target.ivSexArrow = null;
    target.rlHeight = null;
    target.rlWeight = null;
    target.rlBirthday = null;
    target.btnLogout = null;
    target.tvNicknameValue = null;
    target.tvSexValue = null;
    target.tvHeightValue = null;
    target.tvWeightValue = null;
    target.tvBirthdayValue = null;
    target.tvPhoneNumberValue = null;
    target.tvTitle = null;
    target.tvPhoneTag = null;
    target.imgEmall = null;

    // Detaching listeners releases the anonymous listener objects, each of which captures the
    // activity. The saved references are then cleared as well.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    rlHeadIconView.setOnClickListener(null);
    rlHeadIconView = null;
    rlNicknameView.setOnClickListener(null);
    rlNicknameView = null;
    rlSexView.setOnClickListener(null);
    rlSexView = null;
    rlHeightView.setOnClickListener(null);
    rlHeightView = null;
    rlWeightView.setOnClickListener(null);
    rlWeightView = null;
    rlBirthdayView.setOnClickListener(null);
    rlBirthdayView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    rlPhoneNumberView.setOnClickListener(null);
    rlPhoneNumberView = null;
  }
}
