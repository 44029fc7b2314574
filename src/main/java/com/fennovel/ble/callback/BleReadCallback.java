/*
 * Outcome of one read; on success data is the characteristic value.
 */
package com.fennovel.ble.callback;

import com.fennovel.ble.exception.BleException;

public abstract class BleReadCallback {

    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
