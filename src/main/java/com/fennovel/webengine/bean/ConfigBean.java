/*
 * Serializable holder for a package's launch configuration: device and version strings, the launch
 * path and a file checksum, the navigation-bar appearance, an engine mode and a module name. Every
 * instance string starts out empty, so an unassigned field reads as "" rather than null.
 * navigationStyle is meant to hold one of the two style constants, custom or default.
 */
package com.fennovel.webengine.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable {
    /**
     * Because of the empty defaults, a bean that has never been filled still prints field by field
     * without showing null.
     */
    public String deviceName = "";
    public String versions = "";
    public String deviceType = "";
    public String launch_path = "";
    public String fileMd5 = "";
    /**
     * 导航栏背景色
     */
    public String navigationBarBackgroundColor = "";
    /**
     * 导航栏文字颜色
     */
    public String navigationBarTextStyle = "";
    /**
     * 导航栏样式
     */
    public String navigationStyle = "";
    /**
     * 导航栏标题
     */
    public String navigationBarTitleText = "";
    /**
     * 引擎版本
     */
    public String engineMode = "";

    /**
     * react的名字
     */
    public String reactNativeModuleName = "";

    /**
     * 自定义导航栏
     */
    public static final String NAVIGATION_CUSTOM_STYLE = "custom";

    /**
     * 默认导航行
     */
    public static final String NAVIGATION_DEFAULT_STYLE = "default";

    /**
     * Prints all eleven instance fields but not the two static navigation-style constants; a field
     * set to null prints as null.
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
                ", engineMode='" + engineMode + '\'' +
                ", reactNativeModuleName='" + reactNativeModuleName + '\'' +
                '}';
    }
}
