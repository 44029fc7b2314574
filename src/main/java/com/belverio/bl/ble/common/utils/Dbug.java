/*
 * Debug logger whose level-named methods all write at error level through Log.e. Each one wraps
 * the message between two banner lines and prefixes it with the caller's file, method and line
 * number. One static flag gates every call. It is on by default and is changed by openDebug, which
 * BleConfig.setEnableLog uses.
 */
package com.belverio.bl.ble.common.utils;

import android.util.Log;

public class Dbug {

    private static boolean IS_DEBUG = true;
    private static final String HeadStr = "\n" + "=========================SmarthomeH5"
            + "=========================";

    public static void openDebug(boolean isDebug) {

        IS_DEBUG = isDebug;
    }

    public static void v(String tag, String msg) {
        if (IS_DEBUG) {
            Log.e(tag, HeadStr + getCaller() + msg + HeadStr);
        }
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG) {
            Log.e(tag, HeadStr + getCaller() + msg + HeadStr);
        }
    }

    public static void i(String tag, String msg) {
        if (IS_DEBUG) {
            Log.e(tag, HeadStr + getCaller() + msg + HeadStr);
        }
    }

    public static void w(String tag, String msg) {
        if (IS_DEBUG) {
            Log.e(tag, HeadStr + getCaller() + msg + HeadStr);
        }
    }

    public static void e(String tag, String msg) {
        if (IS_DEBUG) {
            Log.e(tag, HeadStr + getCaller() + msg + HeadStr);
        }
    }

    public static void e(String msg) {
        if (IS_DEBUG) {
            Log.e("", HeadStr + getCaller() + msg + HeadStr);
        }
    }

    // 取调用日志方法的位置（文件名、方法名、行号）
    public static String getCaller() {
        final Throwable t = new Throwable();
        final StackTraceElement[] stack = t.getStackTrace();
        // Index 0 is getCaller itself and index 1 is the Dbug logging method, so index 2 is the
        // code that called Dbug. Calling getCaller directly reports one frame further up.
        StackTraceElement e = stack[2];
        return "\n" + e.getFileName() + "->" + e.getMethodName() + "->" + e.getLineNumber() + "\n";
    }

    public static String getHeadStr() {
        return HeadStr;
    }

}
