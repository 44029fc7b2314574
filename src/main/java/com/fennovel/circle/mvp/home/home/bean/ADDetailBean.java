/*
 * Holds one ad entry as five strings: link type, app type, picture, link and app URL. Each field
 * has a getter and a setter that store or return the value with no checks or conversion. Every
 * field stays null until its setter is called.
 */
package com.fennovel.circle.mvp.home.home.bean;

public class ADDetailBean {

    private String linkType;
    private String appType;
    private String pictures;
    private String link;
    private String appUrl;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getPictures() {
        return pictures;
    }

    public String getLink() {
        return link;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
