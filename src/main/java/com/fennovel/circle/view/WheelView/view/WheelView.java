package com.fennovel.circle.view.WheelView.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennovel.circle.view.WheelView.adapter.ArrayWheelAdapter;
import com.fennovel.circle.view.WheelView.listener.OnItemSelectedListener;

/**
 * A vertical picker wheel: the current entry sits in the middle between two lines with a few
 * neighbours above and below. Dragging scrolls it; on release it settles on the nearest entry
 * (kept within the list) and tells the OnItemSelectedListener. setCurrentItem moves it without
 * telling the listener.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private ArrayWheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    private float scrollOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public void setTypeface(Typeface typeface) {
        centerPaint.setTypeface(typeface);
        outerPaint.setTypeface(typeface);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        currentItem = clamp(index);
        scrollOffset = 0;
        invalidate();
    }

    private int clamp(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        return Math.max(0, Math.min(index, count - 1));
    }

    private float itemHeight() {
        return getHeight() > 0 ? (float) getHeight() / VISIBLE_ITEMS : centerPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (centerPaint.getTextSize() * 2 * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += lastY - event.getY();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int selected = clamp(currentItem + Math.round(scrollOffset / itemHeight()));
                setCurrentItem(selected);
                if (listener != null && adapter != null && adapter.getItemsCount() > 0) {
                    listener.onItemSelected(selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        int shift = Math.round(scrollOffset / h);
        float rest = scrollOffset - shift * h;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            Object item = adapter.getItem(currentItem + shift + i);
            if (item == null) continue;
            float y = centerY + i * h - rest;
            Paint paint = i == 0 ? centerPaint : outerPaint;
            canvas.drawText(item.toString(), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
