/*
 * Connects WebViewActivityV2's fields to its layout: the normal and floating title bars, the
 * loading area, the progress bar and the net-speed label. Four clickable views send their taps to
 * the activity's single onClick. Because one handler serves back and exit on both bars, the
 * clicked view passed in is what tells the four apart. The constructor needs the layout already
 * set, and unbind may run at most once; it clears every field, then removes the four listeners
 * through the saved view references.
 */
package com.fennovel.circle.mvp.h5;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;

public class WebViewActivityV2_ViewBinding implements Unbinder {
    private WebViewActivityV2 target;

    /**
     * These four views are the back and exit controls of both bars, kept only so unbind can detach
     * their listeners after the fields are cleared.
     */
    private View view2131821123;
    private View view2131821146;
    private View view2131820992;
    private View view2131821156;

    @UiThread
    public WebViewActivityV2_ViewBinding(WebViewActivityV2 target) {
        // The decor view is the lookup root, so this works only after the activity's content view
        // is in place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivityV2_ViewBinding(final WebViewActivityV2 target, View source) {
        this.target = target;

        View view;
        // Every lookup is required: a missing id or a view of another class throws during binding,
        // before any later listener is set.
        target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layoutTitle, "field 'layoutTitle'", RelativeLayout.class);
        // Using findRequiredView then castView, rather than one typed lookup, keeps the plain View
        // for the listener and the saved reference while giving the field its LinearLayout type.
        view = Utils.findRequiredView(source, R.id.layoutBack, "field 'layoutBack' and method 'onClick'");
        target.layoutBack = Utils.castView(view, R.id.layoutBack, "field 'layoutBack'", LinearLayout.class);
        view2131821146 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // Exit on the normal bar follows the same pattern and shares onClick with back.
        view = Utils.findRequiredView(source, R.id.ivExit, "field 'ivExit' and method 'onClick'");
        target.ivExit = Utils.castView(view, R.id.ivExit, "field 'ivExit'", ImageView.class);
        view2131821123 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ivLine = Utils.findRequiredViewAsType(source, R.id.ivLine, "field 'ivLine'", ImageView.class);
        target.layoutFloatTitle = Utils.findRequiredViewAsType(source, R.id.layoutFloatTitle, "field 'layoutFloatTitle'", RelativeLayout.class);
        // The floating bar's back and exit mirror the normal bar's pair, so onClick has four
        // possible sources.
        view = Utils.findRequiredView(source, R.id.layoutFloatBack, "field 'layoutFloatBack' and method 'onClick'");
        target.layoutFloatBack = Utils.castView(view, R.id.layoutFloatBack, "field 'layoutFloatBack'", LinearLayout.class);
        view2131821156 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ivFloatBack = Utils.findRequiredViewAsType(source, R.id.ivFloatBack, "field 'ivFloatBack'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ivFloatExit, "field 'ivFloatExit' and method 'onClick'");
        target.ivFloatExit = Utils.castView(view, R.id.ivFloatExit, "field 'ivFloatExit'", ImageView.class);
        view2131820992 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The loading, progress and speed views get no listeners, so unbind only nulls them.
        target.layoutLoadingContent = Utils.findRequiredViewAsType(source, R.id.layoutLoadingContent, "field 'layoutLoadingContent'", RelativeLayout.class);
        target.ivLoading = Utils.findRequiredViewAsType(source, R.id.ivLoading, "field 'ivLoading'", ImageView.class);
        target.h5ProgressBar = Utils.findRequiredViewAsType(source, R.id.h5ProgressBar, "field 'h5ProgressBar'", ProgressBar.class);
        target.tvNetSpeed = Utils.findRequiredViewAsType(source, R.id.tvNetSpeed, "field 'tvNetSpeed'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivityV2 target = this.target;
        // Fails on a second call, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.layoutTitle = null;
        target.layoutBack = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.ivExit = null;
        target.ivLine = null;
        target.layoutFloatTitle = null;
        target.layoutFloatBack = null;
        target.ivFloatBack = null;
        target.ivFloatExit = null;
        target.layoutLoadingContent = null;
        target.ivLoading = null;
        target.h5ProgressBar = null;
        target.tvNetSpeed = null;
        // Listeners are removed after the fields are nulled; this works because the saved view
        // references, not the fields, are used here.
        view2131821146.setOnClickListener(null);
        view2131821146 = null;
        view2131821123.setOnClickListener(null);
        view2131821123 = null;
        view2131821156.setOnClickListener(null);
        view2131821156 = null;
        view2131820992.setOnClickListener(null);
        view2131820992 = null;
    }
}
