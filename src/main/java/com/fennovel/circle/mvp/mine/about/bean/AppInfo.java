/*
 * One holder serves two kinds of app: setters fill the name, icon, package and version of an
 * installed app, while appId has only a getter and so comes from parsed data.
 */
package com.fennovel.circle.mvp.mine.about.bean;

import android.graphics.drawable.Drawable;

/** An installed market app (name, icon, package) or a small app (appId, name). */
public class AppInfo {
    private String appId;
    private String appName;
    /**
     * transient keeps the Drawable out of Java serialization and Gson, and no getter returns it
     * here.
     */
    private transient Drawable appIcon;
    private String packageName;
    private int versionCode;
    private String versionName;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
