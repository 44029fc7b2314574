/*
 * hasLine decides from each row's adapter position, and both getItemOffsets and onDraw use it, so
 * the space reserved and the line drawn always match. getItemOffsets reserves size pixels below a
 * row in vertical mode, or to its right otherwise. onDraw paints a rectangle of that thickness
 * into each reserved gap, spanning the padded width or height shortened by the margins.
 */
package com.fennovel.circle.view.recycler.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A 1-pixel line between rows (orientation VERTICAL = 1) or columns (HORIZONTAL = 0), inset by
 * marginStart/marginEnd pixels. The line after the last row is drawn only when showLastLine;
 * with hasHeader the first row (a header view) gets none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int LINE_COLOR = 0xFFE5E5E5;
    private final int orientation;
    private final float marginStart;
    private final float marginEnd;
    private final boolean showLastLine;
    private final boolean hasHeader;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thickness in pixels of both the reserved gap and the painted line.
     */
    private final int size = 1;

    public DividerItemDecoration(Context context, int orientation, float marginStart, float marginEnd, boolean showLastLine) {
        this(context, orientation, marginStart, marginEnd, showLastLine, false);
    }

    public DividerItemDecoration(Context context, int orientation, float marginStart, float marginEnd, boolean showLastLine, boolean hasHeader) {
        this.orientation = orientation;
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
        this.showLastLine = showLastLine;
        this.hasHeader = hasHeader;
        paint.setColor(LINE_COLOR);
    }

    private boolean hasLine(View view, RecyclerView parent, RecyclerView.State state) {
        // With 10 items and showLastLine false, positions 0 to 8 get a line and 9 gets none; with
        // hasHeader, position 0 is skipped as well. A view being removed reports NO_POSITION and
        // gets neither space nor line.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return false;
        if (hasHeader && position == 0) return false;
        return showLastLine || position < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasLine(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == 1) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent, state)) continue;
            if (orientation == 1) {
                float top = child.getBottom();
                // Example: parent 1080 wide with no padding and margins 48 and 0, so the line
                // spans x 48 to 1080 starting at the child's bottom edge.
                c.drawRect(parent.getPaddingLeft() + marginStart, top, parent.getWidth() - parent.getPaddingRight() - marginEnd, top + size, paint);
            } else {
                float left = child.getRight();
                c.drawRect(left, parent.getPaddingTop() + marginStart, left + size, parent.getHeight() - parent.getPaddingBottom() - marginEnd, paint);
            }
        }
    }
}
