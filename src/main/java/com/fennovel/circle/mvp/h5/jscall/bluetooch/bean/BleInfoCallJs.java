/*
 * Describes one Bluetooth device as a set of public fields, each also reachable through a getter
 * and setter pair. Every string and the array start as null and RSSI starts at 0 until set. The
 * setters store values unchanged, with no checking. toString joins every field into a single line
 * for logging.
 */
package com.fennovel.circle.mvp.h5.jscall.bluetooch.bean;

import java.util.Arrays;

public class BleInfoCallJs
{

    public String name;

    public String deviceId;

    /**
     * Stored as given; a device never assigned a value reports 0.
     */
    public int RSSI;

    public String advertisData;

    /**
     * The getter and setter pass this array reference straight through without copying, so changes
     * a caller makes to the returned array are seen here too.
     */
    public  String[] advertisServiceUUIDs;

    public String localName;

    public String serviceData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getRSSI() {
        return RSSI;
    }

    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }

    public String getAdvertisData() {
        return advertisData;
    }

    public void setAdvertisData(String advertisData) {
        this.advertisData = advertisData;
    }

    public String[] getAdvertisServiceUUIDs() {
        return advertisServiceUUIDs;
    }

    public void setAdvertisServiceUUIDs(String[] advertisServiceUUIDs) {
        this.advertisServiceUUIDs = advertisServiceUUIDs;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getServiceData() {
        return serviceData;
    }

    public void setServiceData(String serviceData) {
        this.serviceData = serviceData;
    }

    /**
     * Uses Arrays.toString for the UUID array so its elements are printed, for example [a, b],
     * rather than the array's identity; a null array prints as null.
     */
    @Override
    public String toString() {
        return "BleInfoCallJs{" +
                "name='" + name + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", RSSI=" + RSSI +
                ", advertisData='" + advertisData + '\'' +
                ", advertisServiceUUIDs=" + Arrays.toString(advertisServiceUUIDs) +
                ", localName='" + localName + '\'' +
                ", serviceData='" + serviceData + '\'' +
                '}';
    }
}
