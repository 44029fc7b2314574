package com.fennovel.circle.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An image carousel. Images are drawable ids (Integer) or URLs (String); a horizontal swipe or,
 * with isAutoPlay(true), the timer (setDelayTime ms) moves to the next one, wrapping around. A
 * tap reports the shown image counted from 1. Style 1 (CIRCLE_INDICATOR) adds dots, placed by
 * setIndicatorGravity: 5 left, 6 centre, 7 right.
 */
public class Banner extends FrameLayout {
    public static final int CIRCLE_INDICATOR = 1;

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    private final ImageView imageView;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private OnBannerClickListener listener;
    private int current;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private float downX;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(indicator, lp);
    }

    public void setBannerStyle(int style) {
        indicator.setVisibility(style == CIRCLE_INDICATOR ? VISIBLE : GONE);
    }

    public void setIndicatorGravity(int gravity) {
        int horizontal = gravity == 5 ? Gravity.LEFT : gravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        indicator.requestLayout();
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        handler.removeCallbacks(next);
        if (autoPlay && images.size() > 1) handler.postDelayed(next, delayTime);
    }

    public void setImages(Object[] images) {
        setImages(Arrays.asList(images));
    }

    public void setImages(List<?> list) {
        images.clear();
        images.addAll(list);
        indicator.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, lp);
        }
        show(0);
        isAutoPlay(autoPlay);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    private void show(int index) {
        if (images.isEmpty()) return;
        current = (index % images.size() + images.size()) % images.size();
        Object image = images.get(current);
        if (image instanceof Integer) {
            imageView.setImageResource((Integer) image);
        } else {
            Glide.with(getContext()).load(String.valueOf(image)).into(imageView);
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setBackgroundColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                handler.removeCallbacks(next);
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > getWidth() / 5f && Math.abs(dx) > 0) {
                    show(dx < 0 ? current + 1 : current - 1);
                } else if (listener != null && !images.isEmpty()) {
                    listener.OnBannerClick(this, current + 1);
                }
                isAutoPlay(autoPlay);
                return true;
            case MotionEvent.ACTION_CANCEL:
                isAutoPlay(autoPlay);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAutoPlay(autoPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
