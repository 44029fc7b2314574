/*
 * Wraps one RecyclerView row. getView finds child views by id once and caches them, and the text
 * setters go through that cache. addOnClickListener wires a child view to the adapter given
 * through setAdapter. A click reports the row's adapter position minus the adapter's header count,
 * so the listener gets an index into the data rather than into the whole list.
 */
package com.fennovel.circle.view.recycler.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;

/**
 * Holder of BaseQuickAdapter: caches looked-up views, sets texts, and registers child views
 * whose clicks go to the adapter's OnItemChildClickListener.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache from id to view. An id with no matching child is stored as null, and because null
     * fails the cache test, it is looked up again on each call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        // The id is recorded even when no view matches it; a listener is attached only to a view
        // that exists.
        childClickViewIds.add(viewId);
        View view = getView(viewId);
        if (view != null) {
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null && adapter.getOnItemChildClickListener() != null) {
                        int position = getAdapterPosition();
                        // A holder that is being removed or is not yet laid out has no position,
                        // so the click is dropped.
                        if (position == RecyclerView.NO_POSITION) return;
                        adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position - adapter.getHeaderLayoutCount());
                    }
                }
            });
        }
        return this;
    }
}
