package com.fennovel.circle.rn.bean.callback;

public class SystemInfo {

    public String model;  // 手机型号
    /**
     * Always "Android" unless changed by the caller.
     */
    public String platform = "Android"; //手机操作系统
    public String systemVersion; //操作系统版本
    public String version; //小程序版本
    public int screenWidth; //屏幕宽度
    public int screenHeight; //屏幕高度

}
