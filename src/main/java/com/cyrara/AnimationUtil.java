package com.cyrara;

import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Screen transitions (call right after startActivity or finish) and show/hide slides of a view.
 */
public class AnimationUtil {
    private static final long VIEW_DURATION = 300;

    /** A new screen slides in from the right over the old one. */
    public static void animationRunIn(Activity activity) {
        activity.overridePendingTransition(R.anim.base_slide_in_right, R.anim.base_slide_out_left);
    }

    /** The closing screen slides out to the right, uncovering the previous one. */
    public static void animationRunOut(Activity activity) {
        activity.overridePendingTransition(R.anim.base_slide_in_left, R.anim.base_slide_out_right);
    }

    /** The closing screen drops down and away from the top. */
    public static void animationRunOutFromTop(Activity activity) {
        activity.overridePendingTransition(R.anim.base_fade_in, R.anim.base_slide_out_bottom);
    }

    public static void animationFadeInAndOut(Activity activity) {
        activity.overridePendingTransition(R.anim.base_fade_in, R.anim.base_fade_out);
    }

    /** Makes the view visible, sliding it down from height pixels above its place. */
    public static void viewShowAnimation(View view, int height) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);
        animation.setDuration(VIEW_DURATION);
        view.startAnimation(animation);
    }

    /** Slides the view up by height pixels, then hides it. */
    public static void viewHideAnimation(final View view, int height) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -height);
        animation.setDuration(VIEW_DURATION);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }
}
