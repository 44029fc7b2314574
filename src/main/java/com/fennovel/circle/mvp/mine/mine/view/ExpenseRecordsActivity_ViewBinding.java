/*
 * Connects an ExpenseRecordsActivity to its layout. The constructors look up each annotated view
 * by id in the source view, fail if a required view is missing or has the wrong type, and wire the
 * back button to the activity's onClick. unbind reverses this exactly once, clearing the
 * activity's view fields and the click listener; a second call throws.
 */
package com.fennovel.circle.mvp.mine.mine.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;
import com.fennovel.circle.view.recycler.refresh.EasyRefreshLayout;

public class ExpenseRecordsActivity_ViewBinding implements Unbinder {
    private ExpenseRecordsActivity target;

    /**
     * Kept only so unbind can remove the listener installed on the back button.
     */
    private View tvBackView;

    @UiThread
    public ExpenseRecordsActivity_ViewBinding(ExpenseRecordsActivity target) {
        // Uses the window's decor view as the root, so lookups search the activity's whole
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExpenseRecordsActivity_ViewBinding(final ExpenseRecordsActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", TextView.class);
        target.rightTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleRightButton, "field 'rightTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.easyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.easyRefreshLayout, "field 'easyRefreshLayout'", EasyRefreshLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RelativeLayout.class);
        target.iv_rotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'iv_rotate'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
        tvBackView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding the click to the
        // activity's onClick.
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
        ExpenseRecordsActivity target = this.target;
        // target is nulled on the first call, so this check is what rejects a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.rightTitle = null;
        target.recyclerView = null;
        target.easyRefreshLayout = null;
        target.refreshLayout = null;
        target.iv_rotate = null;

        tvBackView.setOnClickListener(null);
        tvBackView = null;
    }
}
