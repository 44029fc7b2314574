/*
 * Wires the scanning screen's layout views into fields of ZXScanActivity. It sends clicks on the
 * back, manual-entry and flashlight text views to the activity's single onClick, which must tell
 * them apart by the clicked view. The constructor looks up every view eagerly, so the layout must
 * contain all five ids or construction throws. unbind later nulls those fields, detaches the three
 * listeners, and may run only once.
 */
package com.fennovel.circle.mvp.home.bind.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;
import com.fennovel.circle.zscan.ZXingScanView;

public class ZXScanActivity_ViewBinding implements Unbinder {

    private ZXScanActivity target;
    /**
     * Kept only so unbind can detach the click listener; the typed field on the target is nulled
     * separately.
     */
    private View tvBackView;
    private View tvInputNumberView;
    private View tvFlashLightView;

    @UiThread
    public ZXScanActivity_ViewBinding(ZXScanActivity target) {
        // The whole window's decor view is the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ZXScanActivity_ViewBinding(final ZXScanActivity target, View source) {
        this.target = target;

        View view;
        target.zxScannerView = Utils.findRequiredViewAsType(source, R.id.zx_scan, "field 'zxScannerView'", ZXingScanView.class);
        // If the id is absent this throws an exception naming the field and method, instead of
        // leaving a null that would crash later.
        view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
        target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
        tvBackView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // finished dispatching, so a quick double tap does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvInputNumber, "field 'tvInputNumber' and method 'onClick'");
        target.tvInputNumber = Utils.castView(view, R.id.tvInputNumber, "field 'tvInputNumber'", TextView.class);
        tvInputNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFlashLight, "field 'tvFlashLight' and method 'onClick'");
        target.tvFlashLight = Utils.castView(view, R.id.tvFlashLight, "field 'tvFlashLight'", TextView.class);
        tvFlashLightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZXScanActivity target = this.target;
        // Clearing target first makes a second unbind fail here rather than call
        // setOnClickListener on views already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.zxScannerView = null;
        target.tvBack = null;
        target.tvInputNumber = null;
        target.tvFlashLight = null;
        target.tvTitle = null;

        tvBackView.setOnClickListener(null);
        tvBackView = null;
        tvInputNumberView.setOnClickListener(null);
        tvInputNumberView = null;
        tvFlashLightView.setOnClickListener(null);
        tvFlashLightView = null;
    }
}
