package com.fennovel.circle.zscan.core;

import android.content.res.Resources;

/**
 * dp conversion against the system display, for callers that hold no context.
 */
public class DensityUtils {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
