package com.fennovel.circle.mvp.h5.jscall.bluetooch.bean;

/** How BLE data is written and read (e.g. hex or text). */
public class BleType {
    private String dataType;

    public String getDataType() {
        return dataType;
    }
}
