/*
 * Collects device and app details through setters only, and has no getters, so the fields can be
 * read back only by reflection, such as a JSON writer building the reply.
 */
package com.fennovel.circle.mvp.h5.jscall.systeminfo.bean;

/** The phone and app as the page sees them. */
public class SystemInfoCallJs {
    private String model;
    /**
     * Screen size is kept as text rather than a number, so the page gets whatever string the
     * caller passed.
     */
    private String screenWidth;
    private String screenHeight;
    private String version;
    private String systemVersion;
    private String platform;
    private String encoding;

    public void setModel(String model) {
        this.model = model;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
