/*
 * Carries the settings for one payment web page as a serializable value. Every string field starts
 * as an empty string rather than null, so a reader such as the presenter can test a field with an
 * emptiness check or pass it on without guarding against null first.
 */
package com.fennovel.circle.rn.wxpay.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

import java.io.Serializable;

public class RnPayBean extends BaseBean implements Serializable {
    /**
     * Shared key name for handing payment data between screens. Callers read it from the class,
     * not from an instance.
     */
    public static String PAY_INFO_JSON="payInfoJson";
    private String appId="";
    private String url = "";
    private String title = "";
    private String navigationBarBackgroundColor = "";
    private String navigationBarTextStyle = "";
    /**
     * When this is non-empty, the presenter's web client sends it as a Referer header each time it
     * reloads a navigated URL. When it is empty, URLs are loaded with no extra headers.
     */
    private String wxReferer = "";

    public String getWxReferer() {
        return wxReferer;
    }

    public void setWxReferer(String wxReferer) {
        this.wxReferer = wxReferer;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNavigationBarBackgroundColor(String navigationBarBackgroundColor) {
        this.navigationBarBackgroundColor = navigationBarBackgroundColor;
    }

    public void setNavigationBarTextStyle(String navigationBarTextStyle) {
        this.navigationBarTextStyle = navigationBarTextStyle;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getNavigationBarBackgroundColor() {
        return navigationBarBackgroundColor;
    }

    public String getNavigationBarTextStyle() {
        return navigationBarTextStyle;
    }
}
