/*
 * Serializable device record: most fields are read-only, and only the name, encoding and selection
 * flag can be changed after construction. Integer fields default to 0 and text fields to null when
 * never filled.
 */
package com.fennovel.circle.entity.device;

import java.io.Serializable;

/** A device bound to or shared with the user, as the device endpoints send it; select is list state only. */
public class UserDevice implements Serializable {
    private String deviceId;
    private String deviceName;
    private String userName;
    private String encoding;
    private String encodingType;
    private String iconUrl;
    /**
     * Integer rather than int, so status can be null when unset; unboxing a null status into an
     * int throws NullPointerException.
     */
    private Integer status;
    private String statusName;
    private int bindType;
    private int shareFlag;
    private String appId;
    private String productId;
    private String aesKey;
    private int appType;
    private String deviceType;
    private String offLineTimeStr;
    private String releaseUrl;
    private String testUrl;
    private String releaseVersion;
    private String testVersion;
    /**
     * transient keeps select out of Java serialization, so a deserialized copy always starts
     * unselected.
     */
    private transient boolean select;

    /**
     * Leaves every field at its default: null text, 0 ints, null status.
     */
    public UserDevice() {
    }

    /**
     * Sets only the name; every other field stays null or 0.
     */
    public UserDevice(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUserName() {
        return userName;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getEncodingType() {
        return encodingType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getBindType() {
        return bindType;
    }

    public int getShareFlag() {
        return shareFlag;
    }

    public String getAppId() {
        return appId;
    }

    public String getProductId() {
        return productId;
    }

    public String getAesKey() {
        return aesKey;
    }

    public int getAppType() {
        return appType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getOffLineTimeStr() {
        return offLineTimeStr;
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

    public boolean isSelect() {
        return select;
    }

    /**
     * Changes only the selection flag and touches no other field.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
