/*
 * Binds the announcement activity's four views by id and routes taps on the back view to its
 * onCLick; unbind clears those fields and the listener.
 */
package com.fennovel.circle.mvp.message.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;
import com.fennovel.circle.view.recycler.refresh.EasyRefreshLayout;

public class MessageAnnouncementDetailsActivity_ViewBinding implements Unbinder{
    private MessageAnnouncementDetailsActivity target;
    /**
     * Kept so unbind can remove the click listener it gets below.
     */
    private View tvBackView;

    @UiThread
    public MessageAnnouncementDetailsActivity_ViewBinding(MessageAnnouncementDetailsActivity target) {
        // Without an explicit root, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageAnnouncementDetailsActivity_ViewBinding(final MessageAnnouncementDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.tvBack,"field 'tvBack' and method 'onCLick'");
        target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
        tvBackView = view;
        // DebouncingOnClickListener drops rapid repeat taps before calling onCLick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLick(v);
            }
        });
        target.easyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.easyRefreshLayout,"field 'easyRefreshLayout'", EasyRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,"field 'recyclerView'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source,R.id.tvTitle,"field 'tvTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MessageAnnouncementDetailsActivity target = this.target;
        // A second unbind throws, since target was nulled by the first.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvBack = null;
        target.easyRefreshLayout = null;
        target.recyclerView = null;
        target.tvTitle = null;

        // Removing the listener releases the anonymous listener's reference to the activity.
        tvBackView.setOnClickListener(null);
        tvBackView = null;
    }
}
