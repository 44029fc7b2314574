package com.fennovel.circle.utils;

import android.content.Context;

/**
 * 尺寸换算与资源读取
 */
public class UIUtils {

    /**
     * dp to whole pixels for the context's screen density, rounded to nearest.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reads the string through the context, so it follows the context's locale.
     */
    public static String getStringFromResource(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
