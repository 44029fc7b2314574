package com.fennovel.circle.commonlib.retrofit.net.utils;

import android.util.Log;

/**
 * Log helpers that accept a null message.
 */
public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
