/*
 * Carries the options of a page-navigation request as public fields, each also reachable through
 * accessors. The strings start as null, playType starts at 0 and navigationBarHidden starts as
 * false. The setters store values without checking them.
 */
package com.fennovel.circle.mvp.h5.jscall.pagenavigation.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class PageNavigationRecvJs extends BaseBean {


    public String url;
    public String param;
    public String title;
    /**
     * An int, so a request that never sets it reads as 0.
     */
    public int playType;
    /**
     * Its getter follows the boolean naming form isNavigationBarHidden rather than get.
     */
    public boolean navigationBarHidden;
    /**
     * Kept as a string; this class does no parsing or checking of the color text.
     */
    public String navigationBarBackgroundColor;
    public String navigationBarTextStyle;
    /**
     * A string rather than a boolean, so its getter is getIsReload, and an unset value is null,
     * not false.
     */
    public String isReload;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public boolean isNavigationBarHidden() {
        return navigationBarHidden;
    }

    public void setNavigationBarHidden(boolean navigationBarHidden) {
        this.navigationBarHidden = navigationBarHidden;
    }

    public String getNavigationBarBackgroundColor() {
        return navigationBarBackgroundColor;
    }

    public void setNavigationBarBackgroundColor(String navigationBarBackgroundColor) {
        this.navigationBarBackgroundColor = navigationBarBackgroundColor;
    }

    public String getNavigationBarTextStyle() {
        return navigationBarTextStyle;
    }

    public void setNavigationBarTextStyle(String navigationBarTextStyle) {
        this.navigationBarTextStyle = navigationBarTextStyle;
    }

    public String getIsReload() {
        return isReload;
    }

    public void setIsReload(String isReload) {
        this.isReload = isReload;
    }
}
