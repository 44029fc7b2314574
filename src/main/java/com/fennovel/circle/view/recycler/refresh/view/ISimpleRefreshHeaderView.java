/*
 * Pull-to-refresh header built from a text, an animated arrow, a loading view and an animated
 * success icon. The constructor inflates the layout and keeps the two icons' backgrounds as
 * AnimationDrawables. Pulling, or crossing the refresh position while touching in PULL, runs the
 * arrow animation. complete hides the arrow and loading views and plays the success animation.
 * reset hides the success icon, shows the arrow again and stops both animations. refreshing
 * changes nothing.
 */
package com.fennovel.circle.view.recycler.refresh.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.circle.R;
import com.fennovel.circle.view.recycler.refresh.IRefreshHeader;
import com.fennovel.circle.view.recycler.refresh.State;

public class ISimpleRefreshHeaderView extends FrameLayout implements IRefreshHeader {

    private TextView textView;
    private ImageView arrowIcon;
    private AnimationDrawable arrowIconDrawable;
    private View loadingIcon;
    private ImageView successIcon;
    private AnimationDrawable successIconDrawable;

    public ISimpleRefreshHeaderView(Context context) {
        this(context, null);
    }

    public ISimpleRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_recycler_refresh_header, this);

        textView = (TextView) findViewById(R.id.text);
        arrowIcon = (ImageView) findViewById(R.id.arrowIcon);
        // The cast needs the layout to give arrowIcon an animation-list background; any other
        // drawable throws ClassCastException here.
        arrowIconDrawable = (AnimationDrawable) arrowIcon.getBackground();

        successIcon = (ImageView) findViewById(R.id.successIcon);
        // Same requirement as the arrow: successIcon's background must be an AnimationDrawable.
        successIconDrawable = (AnimationDrawable) successIcon.getBackground();

        loadingIcon = findViewById(R.id.loadingIcon);
    }

    @Override
    public void reset() {
        successIcon.setVisibility(INVISIBLE);

        // Stopped only when running, so reset can be called any number of times.
        if (successIconDrawable.isRunning()) {
            successIconDrawable.stop();
        }

        arrowIcon.setVisibility(VISIBLE);
        if (arrowIconDrawable.isRunning()) {
            arrowIconDrawable.stop();
        }
    }

    @Override
    public void pull() {
        // pull can arrive repeatedly while the finger moves, so the animation is started only when
        // idle.
        if (!arrowIconDrawable.isRunning()) {
            arrowIconDrawable.start();
        }
    }

    @Override
    public void refreshing() {

    }

    @Override
    public void complete() {
        loadingIcon.setVisibility(INVISIBLE);
        arrowIcon.setVisibility(INVISIBLE);
        successIcon.setVisibility(VISIBLE);

        if (!successIconDrawable.isRunning()) {
            successIconDrawable.start();
        }
    }

    @Override
    public void onPositionChange(float lastPostion, float currentPostion, float refreshPostion, boolean isTouch, State state) {
        // Downward crossing, e.g. last 80, current 120, refresh 100. It starts the arrow only
        // while touching in PULL.
        if (lastPostion < refreshPostion && currentPostion >= refreshPostion) {
            if (isTouch && state == State.PULL) {
                if (!arrowIconDrawable.isRunning()) {
                    arrowIconDrawable.start();
                }
            }
        } else if (lastPostion > refreshPostion && currentPostion <= refreshPostion && isTouch) {
            // Both crossing directions start the same arrow animation. Crossings without a touch,
            // or outside PULL, change nothing.
            if (state == State.PULL) {
                //从刷新位置往回拉，手还没有松开
                if (!arrowIconDrawable.isRunning()) {
                    arrowIconDrawable.start();
                }
            }
        }
    }
}
