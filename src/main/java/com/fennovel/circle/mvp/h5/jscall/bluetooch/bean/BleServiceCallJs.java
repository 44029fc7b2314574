package com.fennovel.circle.mvp.h5.jscall.bluetooch.bean;

/** A GATT service of a connected device. */
public class BleServiceCallJs {
    private String uuid;
    private boolean primary;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }
}
