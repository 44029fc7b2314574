/*
 * Rejects any tap that comes within 300 ms of the previous tap, using one timestamp shared by all
 * callers.
 */
package com.fennovel.circle.commonlib.utils;

/**
 * 防止连续快速点击
 */
public class ContinuousClickUtils {

    /** 可接受的间隔时间 **/
    private static final int SPACE_TIME = 300;

    /** 上次点击的时间 **/
    private static long lastClickTime;

    /**
     * 该方法检测快速点击的功能，当用户快速双击屏幕某个按钮时仅执行一次单击事件
     */
    public synchronized static boolean isContinuousClick() {
        long currentTime;
        boolean isInValidClick = false;
        currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime <= SPACE_TIME) {
            isInValidClick = true;
        }
        // The timestamp is updated even for rejected taps, so taps 200 ms apart stay rejected for
        // as long as they continue.
        lastClickTime = currentTime;
        return isInValidClick;
    }

}
