/*
 * Holds the identifier of a device to connect to plus two boolean connect flags, each read and
 * written through plain accessors; both flags stay false unless set.
 */
package com.fennovel.circle.mvp.h5.jscall.bluetooch.bean;

public class BleConnectRecvJs
{
    private String deviceId;
    /**
     * Public as well as reachable through isFristConnect and setFristConnect, so code can read or
     * change it directly without the accessors.
     */
    public  boolean isFristConnect;
    private boolean autoConnect;

    public boolean isFristConnect() {
        return isFristConnect;
    }

    public void setFristConnect(boolean fristConnect) {
        isFristConnect = fristConnect;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }
}
