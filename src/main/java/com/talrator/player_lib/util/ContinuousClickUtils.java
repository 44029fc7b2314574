/*
 * Reports whether this call comes within 300 ms of the previous call, using one timestamp shared
 * across the whole process.
 */
package com.talrator.player_lib.util;

public class ContinuousClickUtils {

    private static final int SPACE_TIME = 300;
    private static long lastClickTime = 0;

    public synchronized static boolean isContinuousClick() {
        long nowTime = System.currentTimeMillis();
        boolean result = nowTime - lastClickTime <= SPACE_TIME;
        lastClickTime = nowTime;
        return result;
    }
}
