/*
 * Holds one configuration record as public string fields, including navigation bar settings, with
 * a toString that prints every field by name.
 */
package com.fennovel.circle.mvp.h5.bean;

import java.io.Serializable;

/**
 * Implements Serializable, so instances can go through Java serialization; all fields are public
 * and nothing checks them.
 */
public class ConfigBean implements Serializable {
    /**
     * These two constants are the values the navigationStyle field comment lists; no code here
     * checks navigationStyle against them.
     */
    public static final String NAVIGATION_DEFAULT_STYLE = "default";
    public static final String NAVIGATION_CUSTOM_STYLE = "custom";
    public String deviceName;
    public String versions;
    public String deviceType;
    public String launch_path;
    public String fileMd5;

    // 导航条背景色
    public String navigationBarBackgroundColor;
    // 导航栏标题文字颜色
    public String navigationBarTextStyle;
    // 导航栏样式：default 默认样式，custom 自定义导航栏
    public String navigationStyle;
    // 导航栏标题文字内容
    public String navigationBarTitleText;

    /**
     * A null field prints as the text null inside the quotes, for example deviceName='null', so it
     * cannot be told from the string "null".
     */
    @Override
    public String toString() {
        return "ConfigBean{" +
                "deviceName='" + deviceName + '\'' +
                ", versions='" + versions + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", launch_path='" + launch_path + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", navigationBarBackgroundColor='" + navigationBarBackgroundColor + '\'' +
                ", navigationBarTextStyle='" + navigationBarTextStyle + '\'' +
                ", navigationStyle='" + navigationStyle + '\'' +
                ", navigationBarTitleText='" + navigationBarTitleText + '\'' +
                '}';
    }
}
