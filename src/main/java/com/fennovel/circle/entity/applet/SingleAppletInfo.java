/*
 * Read-only holder for one applet's package data: its id, AES key, package urls and versions for
 * release and test, and two integer codes. It has no setters or constructor arguments, so values
 * come only from whatever fills the fields directly.
 */
package com.fennovel.circle.entity.applet;

/** A small app's package data from /applet/appletInfo/forApp/{appId}. */
public class SingleAppletInfo {
    private String appId;
    private String aesKey;
    private String url;
    private String releaseUrl;
    private String testUrl;
    private String releaseVersion;
    private String testVersion;
    private int designType;
    /**
     * The int fields default to 0 when never set, so a 0 here can't be told apart from an absent
     * value.
     */
    private int versionStatus;

    public String getAppId() {
        return appId;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getUrl() {
        return url;
    }

    public String getReleaseUrl() {
        return releaseUrl;
    }

    public String getTestUrl() {
        return testUrl;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public String getTestVersion() {
        return testVersion;
    }

    public int getDesignType() {
        return designType;
    }

    public int getVersionStatus() {
        return versionStatus;
    }
}
