/*
 * Process-wide holder for Bluetooth scan filters, scan, command and connect timeouts, retry
 * settings, the target address and network settings. The single instance is created on the first
 * getInstance call. Each setter returns that same instance, so calls can be chained, e.g.
 * getInstance().setScanTimeout(5000).setConnectRetryCount(2). Values are plain fields read back
 * through getters, and none of them is validated here. setEnableLog differs: it stores nothing and
 * instead switches Dbug logging on or off.
 */
package com.belverio.bl.ble.common.utils;

import java.util.UUID;

public class BleConfig {

    /**
     * Stays null until the first getInstance call, and the same object is returned after that.
     */
    private static BleConfig instance;
    //蓝牙扫描超时时间
    private int scanTimeout = 10000;
    //自己封住的数据包的发送时间
    private int sendCmdTimeOut = 10000;
    //蓝牙连接超时时间
    private int connectTimeOut = 10000;
    //蓝牙连接重试次数
    private int connectRetryCount = 3;
    //蓝牙连接重试间隔时间
    private int connectRetryInterval = 10000;
    //扫描蓝牙过滤条件
    private UUID[] mServiceUuids;
    /**
     * Set together with mDeviceNames by setDeviceName and read back through ismFuzzy. This class
     * only stores the flag; it never applies it.
     */
    private boolean mFuzzy;
    /**
     * Holds the varargs array exactly as passed. setDeviceName(true) with no names stores an empty
     * array, not null, while a never-called setter leaves it null.
     */
    private String[] mDeviceNames;
    private String mDeviceMac;
    //需要连接的蓝牙地址
    private String deviceMac;

    //网络配置
    private String netBaseUrl;
    private String netTestUrl;
    private String netKey;
    private String netSecret;

    private BleConfig() {
    }

    public static BleConfig getInstance() {
        if (instance == null) {
            synchronized (BleConfig.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new BleConfig();
                }
            }
        }
        return instance;
    }


    /**
     * No range check is made, so zero or negative values are stored as given.
     */
    public BleConfig setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }
    public BleConfig setSendCmdTimeOut(int sendCmdTimeOut) {
        this.sendCmdTimeOut = sendCmdTimeOut;
        return this;
    }

    public int getSendCmdTimeOut() {
        return sendCmdTimeOut;
    }

    public int getScanTimeout() {
        return scanTimeout;
    }

    public BleConfig setServiceUuids(UUID[] mServiceUuids) {
        this.mServiceUuids = mServiceUuids;
        return this;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes what later
     * readers see.
     */
    public UUID[] getServiceUuids() {
        return mServiceUuids;
    }


    /**
     * Replaces any earlier names and fuzzy flag in one call, so names cannot be added across
     * several calls.
     */
    public BleConfig setDeviceName(boolean fuzzy, String... names) {
        mFuzzy = fuzzy;
        mDeviceNames = names;
        return this;
    }


    /**
     * Writes both mDeviceMac and deviceMac, so getmDeviceMac() and getDeviceMac() return the same
     * address.
     */
    public BleConfig setDeviceMac(String deviceMac) {
        mDeviceMac = deviceMac;
        this.deviceMac = deviceMac;
        return this;
    }

    public boolean ismFuzzy() {
        return mFuzzy;
    }

    public String[] getmDeviceNames() {
        return mDeviceNames;
    }

    public String getmDeviceMac() {
        return mDeviceMac;
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public BleConfig setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
        return this;
    }

    public int getConnectRetryCount() {
        return connectRetryCount;
    }

    public BleConfig setConnectRetryCount(int connectRetryCount) {
        this.connectRetryCount = connectRetryCount;
        return this;
    }

    public int getConnectRetryInterval() {
        return connectRetryInterval;
    }

    public BleConfig setConnectRetryInterval(int connectRetryInterval) {
        this.connectRetryInterval = connectRetryInterval;
        return this;
    }

    /**
     * The flag is not kept in this object; it flips Dbug's static switch, which affects every Dbug
     * call in the process.
     */
    public BleConfig setEnableLog(boolean enableLog) {
        Dbug.openDebug(enableLog);
        return this;
    }

    public String getNetBaseUrl() {
        return netBaseUrl;
    }

    public BleConfig setNetBaseUrl(String netBaseUrl) {
        this.netBaseUrl = netBaseUrl;
        return this;
    }

    public String getNetTestUrl() {
        return netTestUrl;
    }

    public BleConfig setNetTestUrl(String netTestUrl) {
        this.netTestUrl = netTestUrl;
        return this;
    }

    public String getNetKey() {
        return netKey;
    }

    public BleConfig setNetKey(String netKey) {
        this.netKey = netKey;
        return this;
    }

    public String getNetSecret() {
        return netSecret;
    }

    public BleConfig setNetSecret(String netSecret) {
        this.netSecret = netSecret;
        return this;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

}
