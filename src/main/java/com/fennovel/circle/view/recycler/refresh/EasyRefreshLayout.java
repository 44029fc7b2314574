/*
 * Keeps one pull offset in pixels that onLayout adds to the content's top; the header sits right
 * above the content, so it slides into view as the offset grows. Touch handling changes the offset
 * through moveTo and the phase through setState, and both also notify an IRefreshHeader header.
 * Load-more hangs off a scroll listener on a RecyclerView content and is gated by loadModel,
 * noMoreData, the current state and loadRequestedAtCount. startRefresh resets that gating, so each
 * refresh opens paging again.
 */
package com.fennovel.circle.view.recycler.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh around one content view (the child from the layout, usually a RecyclerView).
 * Pulling down while the content is at its top moves the header view in; released past the
 * header's height it starts a refresh (EasyEvent.onRefreshing) that lasts until
 * refreshComplete(). With a load model other than NONE, scrolling a RecyclerView to its end (or a
 * layout that shows its end without a scroll) asks for more (EasyEvent.onLoadMore) once per list
 * size, until loadNothing() says there is no more.
 */
public class EasyRefreshLayout extends ViewGroup {

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    /**
     * The offset grows at half the finger's travel: a 300-pixel drag pulls the header 150 pixels.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ADVANCE_ROWS = 3;
    /**
     * Milliseconds the COMPLETE phase stays shown before the header moves back.
     */
    private static final long COMPLETE_DELAY = 500;

    private final int touchSlop;
    private final List<EasyEvent> events = new ArrayList<>();
    private View headerView;
    private View contentView;
    private State state = State.RESET;
    private LoadModel loadModel = LoadModel.COMMON_MODEL;
    private boolean enablePullToRefresh = true;
    private boolean noMoreData;
    /**
     * List size at the last onLoadMore; -1 means nothing has been asked for since the last
     * refresh.
     */
    private int loadRequestedAtCount = -1;
    /**
     * downY is the finger's y at ACTION_DOWN, the origin of the pull distance; offset is the
     * current pull in pixels; dragging is true once this layout owns the gesture.
     */
    private float downY;
    private float offset;
    private boolean dragging;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addEasyEvent(EasyEvent event) {
        events.add(event);
    }

    public void setEnablePullToRefresh(boolean enable) {
        this.enablePullToRefresh = enable;
    }

    public void setLoadMoreModel(LoadModel model) {
        this.loadModel = model;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public View getRefreshHeaderView() {
        return headerView;
    }

    /**
     * The old header is removed first, so only one header child exists; findContent skips this
     * view when it picks the content.
     */
    public void setRefreshHeadView(View header) {
        if (headerView != null) removeView(headerView);
        headerView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** No further page exists; load-more stays off until the next refresh. */
    public void loadNothing() {
        noMoreData = true;
    }

    public void refreshComplete() {
        // Ignored unless a refresh is running, so a late or repeated call does not replay the
        // complete phase.
        if (state != State.REFRESHING) return;
        setState(State.COMPLETE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                moveTo(0, false);
                setState(State.RESET);
            }
        }, COMPLETE_DELAY);
    }

    private void startRefresh() {
        noMoreData = false;
        loadRequestedAtCount = -1;
        setState(State.REFRESHING);
        // setState runs before moveTo so the header sees REFRESHING in onPositionChange; the
        // offset is held at the header height, showing the whole header for the refresh.
        moveTo(headerHeight(), false);
        for (EasyEvent e : new ArrayList<>(events)) e.onRefreshing();
    }

    private void setState(State newState) {
        state = newState;
        if (!(headerView instanceof IRefreshHeader)) return;
        IRefreshHeader header = (IRefreshHeader) headerView;
        switch (newState) {
            case RESET: header.reset(); break;
            case PULL: header.pull(); break;
            case REFRESHING: header.refreshing(); break;
            default: header.complete(); break;
        }
    }

    private int headerHeight() {
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    private void moveTo(float newOffset, boolean touching) {
        float last = offset;
        offset = newOffset;
        if (headerView instanceof IRefreshHeader) {
            ((IRefreshHeader) headerView).onPositionChange(last, offset, headerHeight(), touching, state);
        }
        requestLayout();
    }

    // ---- layout ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private void findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                // Only a child that differs from the current content gets a scroll listener, so
                // repeated calls do not stack listeners on one RecyclerView.
                if (contentView != child && child instanceof RecyclerView) watchScroll((RecyclerView) child);
                contentView = child;
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentView == null) findContent();
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (contentView != null) {
            // The content fills the space inside the padding exactly; the header keeps its
            // WRAP_CONTENT height, measured with the parent's specs.
            contentView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + (int) offset;
        if (contentView != null) {
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
        if (headerView != null) {
            // The header's bottom meets the content's top, so at offset 0 it lies wholly above the
            // content.
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        }
    }

    // ---- pull to refresh ----

    private boolean canPull() {
        // canScrollVertically(-1) is false only when the content is already at its top, the only
        // place a pull may start.
        return enablePullToRefresh && state != State.REFRESHING && contentView != null && !contentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the touch slop takes the gesture from the content;
                // upward moves, and any move while the content can still scroll up, stay with the
                // content.
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the gesture only when a pull could start, for example after a touch on an
                // area that no child consumes.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !canPull()) return false;
                dragging = true;
                if (state != State.PULL) setState(State.PULL);
                // Example: downY 100 and the finger at 400 give offset 150; moving above the start
                // point clamps the offset to 0.
                moveTo(Math.max(0, (ev.getY() - downY) * DRAG_RATE), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                // With a header height of 120, release at offset 150 refreshes and release at 90
                // springs back. A header measured at 0 never starts a refresh.
                if (offset >= headerHeight() && headerHeight() > 0) {
                    startRefresh();
                } else {
                    moveTo(0, false);
                    setState(State.RESET);
                }
                return true;
            default:
                return dragging;
        }
    }

    // ---- load more ----

    private void watchScroll(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // dy 0 comes from layout passes, so a list that already shows its end also asks
                // for more.
                if (dy >= 0) checkLoadMore(rv);
            }
        });
    }

    void checkLoadMore(RecyclerView rv) {
        if (loadModel == LoadModel.NONE || noMoreData || state == State.REFRESHING) return;
        if (!(rv.getLayoutManager() instanceof LinearLayoutManager) || rv.getAdapter() == null) return;
        int count = rv.getAdapter().getItemCount();
        // Example, ADVANCE_MODEL with 20 items: a last visible position of 17 or more fires once.
        // loadRequestedAtCount 20 then blocks repeats until the item count changes or a refresh
        // resets it.
        int last = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
        int threshold = loadModel == LoadModel.ADVANCE_MODEL ? ADVANCE_ROWS : 1;
        if (count > 0 && last >= count - threshold && count != loadRequestedAtCount) {
            loadRequestedAtCount = count;
            for (EasyEvent e : new ArrayList<>(events)) e.onLoadMore();
        }
    }
}
