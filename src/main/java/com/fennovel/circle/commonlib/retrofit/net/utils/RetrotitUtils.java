package com.fennovel.circle.commonlib.retrofit.net.utils;

import android.content.Context;

/**
 * Holds the (localised) application context the network helpers use, e.g. ToastUtils.
 */
public class RetrotitUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
