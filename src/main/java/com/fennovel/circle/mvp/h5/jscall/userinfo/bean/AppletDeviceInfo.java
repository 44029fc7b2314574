/*
 * Mutable data holder for one device entry: name, status, icon URL, encoding, an integer app type,
 * a device type string and a share flag. The only constructor sets all seven fields, and each
 * field has a getter and a setter.
 */
package com.fennovel.circle.mvp.h5.jscall.userinfo.bean;

public class AppletDeviceInfo {

    private String deviceName;
    private String status;
    private String iconUrl;
    private String encoding;
    private int appType;
    /**
     * Starts as an empty string, but the constructor always overwrites it, so passing null there
     * leaves it null.
     */
    private String deviceType = "";
    /**
     * Share flag whose accessors are isShare and setShare, so accessor-based property naming sees
     * it as share rather than isShare.
     */
    private boolean isShare;

    public AppletDeviceInfo(String deviceName, String status, String iconUrl, String encoding,
            int appType, String deviceType, boolean isShare) {
        this.deviceName = deviceName;
        this.status = status;
        this.iconUrl = iconUrl;
        this.encoding = encoding;
        this.appType = appType;
        this.deviceType = deviceType;
        this.isShare = isShare;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
