/*
 * Each toast's text is built on the calling thread and then posted to a main-looper Handler, so
 * callers on any thread can show one; while RetrotitUtils holds no context, nothing is shown.
 */
package com.fennovel.circle.commonlib.retrofit.net.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts through the context given to RetrotitUtils.init, shown on the main thread. duration is
 * Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1); showError adds the code after the text.
 */
public class ToastUtils {
    /**
     * Made at class load; Looper.getMainLooper works from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        // Null or empty text is dropped here; the resId variants have no such check.
        if (!TextUtils.isEmpty(msg)) {
            post(msg, Toast.LENGTH_SHORT);
        }
    }

    public static void show(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration) {
        Context context = RetrotitUtils.getContext();
        if (context != null) {
            post(context.getString(resId), duration);
        }
    }

    public static void showError(int resId, int code, int duration) {
        Context context = RetrotitUtils.getContext();
        if (context != null) {
            // E.g. resource text "Failed" with code 500 shows "Failed(500)".
            post(context.getString(resId) + "(" + code + ")", duration);
        }
    }

    private static void post(final String text, final int duration) {
        final Context context = RetrotitUtils.getContext();
        if (context == null) {
            return;
        }
        MAIN.post(() -> Toast.makeText(context, text, duration).show());
    }
}
