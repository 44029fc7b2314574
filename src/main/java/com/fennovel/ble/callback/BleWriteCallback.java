package com.fennovel.ble.callback;

import com.fennovel.ble.exception.BleException;

public abstract class BleWriteCallback {

    /** current/total count the packets of a split write (1/1 when not split). */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
