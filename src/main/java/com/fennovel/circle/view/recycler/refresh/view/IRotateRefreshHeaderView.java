/*
 * Pull-to-refresh header that shows a spinning image and a hint text. It hides both while idle.
 * The IRefreshHeader callbacks drive it. reset stops the spin and hides both views. refreshing
 * starts the looping animation and shows the refreshing text. onPositionChange shows the pull hint
 * again when a touch drags the header back up past the refresh position during PULL. pull and
 * complete do nothing, so the views appear only in refreshing or on that upward crossing.
 */
package com.fennovel.circle.view.recycler.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.circle.R;
import com.fennovel.circle.view.recycler.refresh.IRefreshHeader;
import com.fennovel.circle.view.recycler.refresh.State;

public class IRotateRefreshHeaderView extends FrameLayout implements
		IRefreshHeader {

	private ImageView iv_rotate;
	private TextView tv_hit_content;
	
    /**
     * Loaded once in the constructor and reused by every refreshing call.
     */
    private Animation rotate_infinite;

	public IRotateRefreshHeaderView(Context context) {
		this(context, null);
	}

	public IRotateRefreshHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		rotate_infinite = AnimationUtils.loadAnimation(context, R.anim.view_recycler_rotate_infinite);
		inflate(context, R.layout.view_recycler_rotate_refresh_header, this);
		tv_hit_content = (TextView) this.findViewById(R.id.tv_hit_content);
		iv_rotate = (ImageView) findViewById(R.id.iv_rotate);
	}

	@Override
	public void reset() {
		iv_rotate.clearAnimation();
		iv_rotate.setVisibility(View.GONE);
		tv_hit_content.setVisibility(View.GONE);
		// The pull hint is put back while the text is hidden, so the next reveal starts from that
		// hint.
		tv_hit_content.setText(getResources().getString(R.string.view_recycler_header_pull_over));
	}

	@Override
	public void pull() {
	}

	@Override
	public void refreshing() {
		iv_rotate.startAnimation(rotate_infinite);
		iv_rotate.setVisibility(View.VISIBLE);
		tv_hit_content.setVisibility(View.VISIBLE);
		tv_hit_content.setText(getResources().getString(R.string.view_recycler_header_refreshing));
	}

	@Override
	public void complete() {
	}

	@Override
	public void onPositionChange(float lastPostion, float currentPostion,
			float refreshPostion, boolean isTouch, State state) {
		// A downward crossing, e.g. last 80, current 120, refresh 100, leaves the views unchanged
		// whether or not the guard returns.
		if (lastPostion < refreshPostion && currentPostion >= refreshPostion) {
			if (isTouch != true || state != State.PULL) {
				return;
			}
		} else if (lastPostion > refreshPostion
				&& currentPostion <= refreshPostion && isTouch) {
			// Reached only on an upward crossing with a finger down, e.g. last 120, current 90,
			// refresh 100.
			if (state == State.PULL) {
				iv_rotate.setVisibility(View.VISIBLE);
				tv_hit_content.setVisibility(View.VISIBLE);
				tv_hit_content.setText(getResources().getString(R.string.view_recycler_header_pull_over));
			}
		} else {
			return;
		}
	}

}
