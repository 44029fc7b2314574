/*
 * Connects MessageFragment's bound fields and its onClick handler to views from the inflated
 * layout, and undoes this in unbind. The constructor looks up each view by id, requiring it to
 * exist and to have the field's type, and routes clicks on tvCancel, tvSelect, tvSelectAll_No and
 * deleteButton through DebouncingOnClickListener to target.onClick. The four view fields keep the
 * clickable views so unbind can detach their listeners.
 */
package com.fennovel.circle.mvp.message.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class MessageFragment_ViewBinding implements Unbinder {
    private MessageFragment target;

    /**
     * Each of these holds a view that has a click listener, kept only so unbind can remove that
     * listener.
     */
    private View view7f11028c;
    private View view7f110373;
    private View view7f110374;
    private View view7f1102cb;

    @UiThread
    public MessageFragment_ViewBinding(final MessageFragment target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted field name in its message if the id is missing or the view has
        // another type.
        target.easyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.easyRefreshLayout, "field 'easyRefreshLayout'", EasyRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // One lookup serves both the field and the click listener, so the view is found once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        view7f11028c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RelativeLayout.class);
        target.iv_rotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'iv_rotate'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tvSelect, "field 'tvSelect' and method 'onClick'");
        target.tvSelect = Utils.castView(view, R.id.tvSelect, "field 'tvSelect'", TextView.class);
        view7f110373 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
        target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.deleteLayout, "field 'deleteLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvSelectAll_No, "field 'tvSelectAllNo' and method 'onClick'");
        target.tvSelectAllNo = Utils.castView(view, R.id.tvSelectAll_No, "field 'tvSelectAllNo'", TextView.class);
        view7f110374 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.llTitle, "field 'llTitle'", LinearLayout.class);
        // deleteButton has no field in the fragment, only the click handler, so only the listener
        // is attached.
        view = Utils.findRequiredView(source, R.id.deleteButton, "method 'onClick'");
        view7f1102cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageFragment target = this.target;
        // A second unbind throws; target is cleared first, so any later call reports that bindings
        // are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment holds no bound view, so any of its code that touches these
        // fields will see null.
        target.easyRefreshLayout = null;
        target.recyclerView = null;
        target.tvCancel = null;
        target.refreshLayout = null;
        target.iv_rotate = null;
        target.tvSelect = null;
        target.tvDelete = null;
        target.deleteLayout = null;
        target.tvSelectAllNo = null;
        target.llTitle = null;

        // Removing each listener drops the anonymous class, and with it that view's reference to
        // target.
        view7f11028c.setOnClickListener(null);
        view7f11028c = null;
        view7f110373.setOnClickListener(null);
        view7f110373 = null;
        view7f110374.setOnClickListener(null);
        view7f110374 = null;
        view7f1102cb.setOnClickListener(null);
        view7f1102cb = null;
    }
}
