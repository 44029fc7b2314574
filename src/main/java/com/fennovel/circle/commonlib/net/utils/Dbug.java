/*
 * Debug logging wrappers over android.util.Log that write only while a global flag is on. Each
 * message is placed between two banner lines, with the caller's file, method and line in front.
 */
package com.fennovel.circle.commonlib.net.utils;

import android.util.Log;

public class Dbug {
    private static final String HeadStr = "\n=========================SmarthomeH5=========================";
    /**
     * Starts on; openDebug switches Dbug output on or off for every caller at once.
     */
    private static boolean IS_DEBUG = true;

    public static void openDebug(boolean openDebug) {
        IS_DEBUG = openDebug;
    }

    public static void v(String tag, String msg) { //获取底层抽象函数,并附加前缀,缀后文本,作用于代码的调试
        if (IS_DEBUG)
            Log.v(tag, HeadStr + getCaller() + msg + HeadStr);
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG)
            Log.d(tag, HeadStr + getCaller() + msg + HeadStr);
    }

    public static void i(String tag, String msg) {
        if (IS_DEBUG)
            Log.i(tag, HeadStr + getCaller() + msg + HeadStr);
    }

    public static void w(String tag, String msg) {
        if (IS_DEBUG)
            Log.w(tag, HeadStr + getCaller() + msg + HeadStr);
    }

    public static void e(String tag, String msg) {
        if (IS_DEBUG)
            Log.e(tag, HeadStr + getCaller() + msg + HeadStr);
    }

    public static void e(String msg) {
        // Logs with an empty tag.
        if (IS_DEBUG)
            Log.e("", HeadStr + getCaller() + msg + HeadStr);
    }

    //获得调用位置的文件名,方法名,行数,作为打印或日志的前缀
    public static String getCaller() {
        //新建一个异常对象,获得StackTraceElement[]数组,下标获取位置
        StackTraceElement traceElement = ((new Throwable()).getStackTrace())[2];
        // Index 2 skips getCaller and the Dbug log method, so a call from signTopRequest2 through
        // d reports signTopRequest2; calling getCaller directly reports the frame one level
        // further up.
        return "\n" + traceElement.getFileName() + "->" + traceElement.getMethodName() + "->" + traceElement.getLineNumber() + "\n";

    }

    public static String getHeadStr() {
        return HeadStr;
    }
}
