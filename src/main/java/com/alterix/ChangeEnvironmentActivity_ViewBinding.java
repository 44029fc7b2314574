/*
 * Connects ChangeEnvironmentActivity to its layout. The constructors find each required view by id
 * and store it in the activity's fields. The save button and every radio button also get a click
 * listener that forwards to the activity's single onClick. Layouts, groups and the URL text view
 * are only stored, not listened to. Binding must run on the UI thread once the content view
 * exists, and unbind may be called at most once, later, to drop both the field references and the
 * listeners.
 */
package com.alterix;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Each instance owns both the view references written into one activity and the click listeners
 * installed on those views; unbind undoes both.
 */
public class ChangeEnvironmentActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value means the bindings are already
   * cleared.
   */
  private ChangeEnvironmentActivity target;

  /**
   * Each ...View field keeps the clicked view itself, apart from the typed field in the activity,
   * so unbind can detach its listener after the activity field has been cleared.
   */
  private View btSaveView;

  private View zhengshiView;

  private View deGuozhengshiView;

  private View test106View;

  private View testView;

  private View test137View;

  private View testyunxingView;

  private View testyunxingAbroadView;

  private View testAbroadView;

  private View testExperienceView;

  private View runNormalView;

  private View runRnView;

  private View runH5View;

  private View testHongkView;

  /**
   * Binds from the activity itself, using the window's decor view as the search root, so
   * setContentView must already have run or the required lookups fail.
   */
  @UiThread
  public ChangeEnvironmentActivity_ViewBinding(ChangeEnvironmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup under source throws an IllegalStateException naming the field if the id
   * is absent, so a layout missing any of these views fails here rather than leaving a null field.
   */
  @UiThread
  public ChangeEnvironmentActivity_ViewBinding(final ChangeEnvironmentActivity target, View source) {
    this.target = target;

    // Scratch reference reused for every clickable view: it is found untyped once, cast into the
    // activity field, then remembered for unbind.
    View view;
    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tvUrl, "field 'tvUrl'", TextView.class);
    // The description names both the field and onClick so an error message covers both uses of
    // this view.
    view = Utils.findRequiredView(source, R.id.btSave, "field 'btSave' and method 'onClick'");
    target.btSave = Utils.castView(view, R.id.btSave, "field 'btSave'", Button.class);
    btSaveView = view;
    // All clickable views share target.onClick, which must tell them apart by the clicked view.
    // The debouncing wrapper drops clicks that arrive before it re-enables itself on the main
    // thread, and that state is shared by every such listener, so one tap briefly blocks taps on
    // the other buttons too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Containers, groups and the text view are bound as typed fields only; they get no listener
    // and so no saved view.
    target.llEnv = Utils.findRequiredViewAsType(source, R.id.llEnv, "field 'llEnv'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.zhengshi, "field 'zhengshi' and method 'onClick'");
    target.zhengshi = Utils.castView(view, R.id.zhengshi, "field 'zhengshi'", RadioButton.class);
    zhengshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.deGuozhengshi, "field 'deGuozhengshi' and method 'onClick'");
    target.deGuozhengshi = Utils.castView(view, R.id.deGuozhengshi, "field 'deGuozhengshi'", RadioButton.class);
    deGuozhengshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.test106, "field 'test106' and method 'onClick'");
    target.test106 = Utils.castView(view, R.id.test106, "field 'test106'", RadioButton.class);
    test106View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.test, "field 'test' and method 'onClick'");
    target.test = Utils.castView(view, R.id.test, "field 'test'", RadioButton.class);
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.test137, "field 'test137' and method 'onClick'");
    target.test137 = Utils.castView(view, R.id.test137, "field 'test137'", RadioButton.class);
    test137View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.testyunxing, "field 'testyunxing' and method 'onClick'");
    target.testyunxing = Utils.castView(view, R.id.testyunxing, "field 'testyunxing'", RadioButton.class);
    testyunxingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.testyunxing_abroad, "field 'testyunxing_abroad' and method 'onClick'");
    target.testyunxing_abroad = Utils.castView(view, R.id.testyunxing_abroad, "field 'testyunxing_abroad'", RadioButton.class);
    testyunxingAbroadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_abroad, "field 'test_abroad' and method 'onClick'");
    target.test_abroad = Utils.castView(view, R.id.test_abroad, "field 'test_abroad'", RadioButton.class);
    testAbroadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.testExperience, "field 'testExperience' and method 'onClick'");
    target.testExperience = Utils.castView(view, R.id.testExperience, "field 'testExperience'", RadioButton.class);
    testExperienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Bound for field access only; selection changes arrive through the per-button click
    // listeners, not through a listener on the group.
    target.RgEnvironment = Utils.findRequiredViewAsType(source, R.id.RgEnvironment, "field 'RgEnvironment'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.runNormal, "field 'runNormal' and method 'onClick'");
    target.runNormal = Utils.castView(view, R.id.runNormal, "field 'runNormal'", RadioButton.class);
    runNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.runRn, "field 'runRn' and method 'onClick'");
    target.runRn = Utils.castView(view, R.id.runRn, "field 'runRn'", RadioButton.class);
    runRnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.runH5, "field 'runH5' and method 'onClick'");
    target.runH5 = Utils.castView(view, R.id.runH5, "field 'runH5'", RadioButton.class);
    runH5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.RgRun = Utils.findRequiredViewAsType(source, R.id.RgRun, "field 'RgRun'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.testHongk, "field 'testHongk' and method 'onClick'");
    target.testHongk = Utils.castView(view, R.id.testHongk, "field 'testHongk'", RadioButton.class);
    testHongkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeEnvironmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so a second call hits the check above and throws instead of
    // touching released views.
    this.target = null;

    // Nulls the activity's view fields so it no longer holds the views; code using them after
    // unbind sees null.
    target.tvUrl = null;
    target.btSave = null;
    target.llEnv = null;
    target.zhengshi = null;
    target.deGuozhengshi = null;
    target.test106 = null;
    target.test = null;
    target.test137 = null;
    target.testyunxing = null;
    target.testyunxing_abroad = null;
    target.test_abroad = null;
    target.testExperience = null;
    target.RgEnvironment = null;
    target.runNormal = null;
    target.runRn = null;
    target.runH5 = null;
    target.RgRun = null;
    target.testHongk = null;

    // Listeners are removed through the saved views because the activity fields were just nulled;
    // this drops the anonymous listeners, which hold the activity through the captured target.
    btSaveView.setOnClickListener(null);
    btSaveView = null;
    zhengshiView.setOnClickListener(null);
    zhengshiView = null;
    deGuozhengshiView.setOnClickListener(null);
    deGuozhengshiView = null;
    test106View.setOnClickListener(null);
    test106View = null;
    testView.setOnClickListener(null);
    testView = null;
    test137View.setOnClickListener(null);
    test137View = null;
    testyunxingView.setOnClickListener(null);
    testyunxingView = null;
    testyunxingAbroadView.setOnClickListener(null);
    testyunxingAbroadView = null;
    testAbroadView.setOnClickListener(null);
    testAbroadView = null;
    testExperienceView.setOnClickListener(null);
    testExperienceView = null;
    runNormalView.setOnClickListener(null);
    runNormalView = null;
    runRnView.setOnClickListener(null);
    runRnView = null;
    runH5View.setOnClickListener(null);
    runH5View = null;
    testHongkView.setOnClickListener(null);
    testHongkView = null;
  }
}
