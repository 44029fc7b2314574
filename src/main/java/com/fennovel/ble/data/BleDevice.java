package com.fennovel.ble.data;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

/**
 * A device seen in a scan or connected to: the system device with its signal and advertisement.
 */
@SuppressLint("MissingPermission")
public class BleDevice {
    private final BluetoothDevice mDevice;
    private final byte[] mScanRecord;
    private final int mRssi;
    private boolean mFristConnect;

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        mDevice = device;
        mRssi = rssi;
        mScanRecord = scanRecord;
    }

    public String getName() {
        return mDevice == null ? null : mDevice.getName();
    }

    public String getMac() {
        return mDevice == null ? null : mDevice.getAddress();
    }

    public int getRssi() {
        return mRssi;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }

    /** The flag given to BleManager.connect, handed back with the connect callbacks. */
    public boolean isFristConnect() {
        return mFristConnect;
    }

    public void setFristConnect(boolean fristConnect) {
        mFristConnect = fristConnect;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }
}
