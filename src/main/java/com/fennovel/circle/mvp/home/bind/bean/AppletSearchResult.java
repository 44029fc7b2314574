package com.fennovel.circle.mvp.home.bind.bean;

/** The small app a device runs, found by device id. */
public class AppletSearchResult {
    private String appId;
    private String appName;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }
}
