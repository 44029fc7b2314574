/*
 * Public, mutable holder for one Bluetooth device's scan data. The one-argument constructor sets
 * only deviceId, and every other field keeps its default.
 */
package com.belverio.bl.ble.bean;

public class BlDevice {

    public BlDevice(String deviceId) {
        this.deviceId = deviceId;
    }
    public BlDevice(){

    }

    //设备信息
    public String name;
    public String localName;
    public String deviceId;
    public String serviceData;
    public int RSSI;
    public String advertisData;
    public String advertisServiceUUIDs;


}
