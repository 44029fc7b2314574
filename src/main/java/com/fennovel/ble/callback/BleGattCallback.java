/*
 * Connect outcomes: onStartConnect and the invalid-MAC failure run on the caller's thread of
 * connect, the rest on the main thread.
 */
package com.fennovel.ble.callback;

import android.bluetooth.BluetoothGatt;

import com.fennovel.ble.data.BleDevice;
import com.fennovel.ble.exception.BleException;

public abstract class BleGattCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    /** isActiveDisConnected: the app asked for the disconnect (BleManager.disconnect/destroy). */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
