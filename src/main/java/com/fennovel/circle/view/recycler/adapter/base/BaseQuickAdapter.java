/*
 * Maps adapter positions onto the data list in a fixed order: one header row if any header view
 * was added, one row per item, one footer row, and then the load-more row. An empty list with an
 * empty view set shows only the empty row. getItemCount and getItemViewType compute this same
 * layout, and onBindViewHolder reads it back to pick the item or to fire the load-more request.
 * The mLoading flag allows one outstanding request. Each setter refreshes with
 * notifyDataSetChanged rather than with ranged notifications.
 */
package com.fennovel.circle.view.recycler.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of T, one layout per row bound in convert, with an
 * optional header, footer, empty view (shown instead of everything while the list is empty)
 * and a load-more row: when the last row is bound and more may come, the RequestLoadMoreListener
 * is asked for the next page until loadMoreComplete / loadMoreEnd.
 * Positions given to listeners are data positions (header not counted).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * A subclass's getDefItemViewType must not return any of these four values, or
     * onCreateViewHolder and onBindViewHolder would treat a data row as a header, footer, empty or
     * loading row.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected int mLayoutResId;
    /**
     * Never null, because the constructor and setNewData substitute an empty ArrayList. The
     * caller's list is held as-is, so changes made to it from outside show only after a notify.
     */
    protected List<T> mData;
    /**
     * All header views share this one vertical wrapper, so headers take up a single adapter row
     * however many are added. The footer wrapper works the same way.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable;
    /**
     * Set when a load-more request fires. It is cleared only by loadMoreComplete, setNewData and
     * setEnableLoadMore, so rebinding the loading row meanwhile asks nothing.
     */
    private boolean mLoading;
    private int mEditMode;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Expects a data position. Any index outside the list gives null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> data) {
        // Guards the case where mData is passed back in: clear would empty it, and addAll would
        // then copy nothing, losing every row.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    /** Rows here can't expand, so nothing is collapsed; the row is bound again (closing any open menu). */
    public int collapse(int position, boolean animate) {
        // Adds the header row to turn the data position into an adapter position. For example,
        // with a header present, data row 2 is adapter row 3.
        notifyItemChanged(position + getHeaderLayoutCount());
        return 0;
    }

    public void setEditMode(int editMode) {
        this.mEditMode = editMode;
        notifyDataSetChanged();
    }

    public int getEditMode() {
        return mEditMode;
    }

    // ---- header, footer, empty view ----

    public int getHeaderLayoutCount() {
        // The wrapper counts only while it holds a child, so removing the last header view removes
        // its row too.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) mHeaderLayout = newWrapper(header.getContext());
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View header) {
        if (mHeaderLayout == null) return;
        mHeaderLayout.removeView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) mFooterLayout = newWrapper(footer.getContext());
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    /**
     * Uses RecyclerView.LayoutParams so the wrapper can be the row's itemView directly: full
     * width, as tall as its children.
     */
    private LinearLayout newWrapper(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            // Full height so the empty view fills the list area.
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A view can have only one parent, so it is taken from any previous one before addView.
        // The next step also keeps at most one empty view.
        if (emptyView.getParent() instanceof ViewGroup) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private boolean showEmpty() {
        // While this holds, header, footer and loading rows are hidden as well.
        return mEmptyLayout != null && mData.isEmpty();
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.mRequestLoadMoreListener = listener;
        setEnableLoadMore(listener != null);
    }

    public void setEnableLoadMore(boolean enable) {
        // Enabling without a listener has no effect. Clearing mLoading lets the loading row ask
        // again the next time it is bound.
        this.mLoadMoreEnable = enable && mRequestLoadMoreListener != null;
        mLoading = false;
        notifyDataSetChanged();
    }

    private int getLoadMoreViewCount() {
        // An empty list gets no loading row, so an empty first page never triggers a request.
        return mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    /** The page asked for has arrived; a further one may be asked for. */
    public void loadMoreComplete() {
        mLoading = false;
        notifyDataSetChanged();
    }

    /** Turns load-more off when the rows don't fill the list, as there is then no next page. */
    public void disableLoadMoreIfNotFullPage() {
        // Needs bindToRecyclerView to have stored the list, and a LinearLayoutManager or one of
        // its subclasses; otherwise nothing happens.
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        final LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Posted so the check runs after the pending layout, once the visible positions reflect
        // the new rows.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // If the first and last rows are both fully visible, every row fits on screen.
                // Example: 5 items plus the loading row give a count of 6; last fully visible 5,
                // and 5+1 == 6, with first 0, so load-more is turned off.
                if (manager.findLastCompletelyVisibleItemPosition() + 1 == getItemCount()
                        && manager.findFirstCompletelyVisibleItemPosition() == 0) {
                    setEnableLoadMore(false);
                }
            }
        });
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (showEmpty()) return 1;
        // For example, a header, 10 items, a footer and load-more enabled give 1+10+1+1 = 13 rows.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) return EMPTY_VIEW;
        int header = getHeaderLayoutCount();
        if (position < header) return HEADER_VIEW;
        // Trace with a header, 3 items and a footer: position 0 is the header; 1 to 3 give data
        // positions 0 to 2; 4 gives 3, and 3−3 = 0 < 1, so it is the footer; 5 is the loading row.
        int dataPos = position - header;
        if (dataPos < mData.size()) return getDefItemViewType(dataPos);
        if (dataPos - mData.size() < getFooterLayoutCount()) return FOOTER_VIEW;
        return LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent on each creation, so it stays null until the first holder is made.
        this.mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                // The one wrapper instance serves every holder of its type, so it is taken from
                // any earlier parent before being handed over again.
                return createBaseViewHolder(detach(mHeaderLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detach(mFooterLayout));
            case EMPTY_VIEW:
                return createBaseViewHolder(detach(mEmptyLayout));
            case LOADING_VIEW:
                // The loading row is a bare ProgressBar with no layout or binding of its own.
                return createBaseViewHolder(new ProgressBar(mContext));
            default:
                final K holder = onCreateDefViewHolder(parent, viewType);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, since the row may have moved since
                        // creation. NO_POSITION, as during a pending layout, is ignored, and the
                        // listener gets the data position.
                        int position = holder.getAdapterPosition();
                        if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                            mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                        }
                    }
                });
                return holder;
        }
    }

    private View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(mLayoutResId, parent));
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Always builds a plain BaseViewHolder, so a K that is a subclass of it needs this
        // overridden.
        return (K) new BaseViewHolder(view).setAdapter(this);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == LOADING_VIEW) {
            // The request fires when the loading row is bound, which in practice is when it
            // scrolls into view.
            if (!mLoading && mRequestLoadMoreListener != null) {
                mLoading = true;
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW) return;
        // The item index is the adapter position minus the header row.
        bindData(holder, mData.get(position - getHeaderLayoutCount()), viewType);
    }

    protected void bindData(K holder, T item, int viewType) {
        // Lets subclasses vary binding by view type; by default the type is ignored and convert is
        // called.
        convert(holder, item);
    }
}
