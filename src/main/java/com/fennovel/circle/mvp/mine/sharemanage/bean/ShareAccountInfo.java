package com.fennovel.circle.mvp.mine.sharemanage.bean;

/** A user a device is shared with (or a device shared to the user). */
public class ShareAccountInfo {
    private String userId;
    private String email;
    private String deviceName;
    private String encoding;
    private String encodingType;

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getEncodingType() {
        return encodingType;
    }
}
