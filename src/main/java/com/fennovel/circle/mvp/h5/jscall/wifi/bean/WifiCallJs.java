/*
 * Holds an array of WifiScanInfo entries as the data field of a WiFi result returned to
 * JavaScript.
 */
package com.fennovel.circle.mvp.h5.jscall.wifi.bean;

/**
 *
 * 回调给 javascript
 * wifi 结果
 *
 */

public class WifiCallJs {

    private WifiScanInfo[] data;

    public WifiScanInfo[] getData() {
        return data;
    }

    public void setData(WifiScanInfo[] data) {
        this.data = data;
    }
}
