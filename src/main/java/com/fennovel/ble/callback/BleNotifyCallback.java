/*
 * Notify outcome and each notified value; values arrive on the main thread.
 */
package com.fennovel.ble.callback;

import com.fennovel.ble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
