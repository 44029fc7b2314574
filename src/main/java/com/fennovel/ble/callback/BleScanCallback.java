package com.fennovel.ble.callback;

import com.fennovel.ble.data.BleDevice;

import java.util.List;

/**
 * Scan progress: started (or not), every advertisement (onLeScan), each new device once
 * (onScanning) and the devices found when the scan ends.
 */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public void onLeScan(BleDevice bleDevice) {
    }

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
