/*
 * Static wrappers over android.util.Log that write under one fixed tag, and drop null messages and
 * all output while isPrint is false.
 */
package com.fennovel.ble.utils;

import android.util.Log;

public final class BleLog {

    private static String defaultTag = "BleLog";

    /**
     * Public and mutable, so any caller can switch all four levels off or on at runtime.
     */
    public static boolean isPrint = true;

    public static void d(String message) {
        if (isPrint && message != null) {
            Log.d(defaultTag, message);
        }
    }
    public static void i(String message) {
        if (isPrint && message != null) {
            Log.i(defaultTag, message);
        }
    }
    public static void w(String message) {
        if (isPrint && message != null) {
            Log.w(defaultTag, message);
        }
    }
    public static void e(String message) {
        if (isPrint && message != null) {
            Log.e(defaultTag, message);
        }
    }
}
