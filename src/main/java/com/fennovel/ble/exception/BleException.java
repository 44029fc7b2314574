package com.fennovel.ble.exception;

/**
 * Why a BLE operation failed: a code (a GATT status, or -1 for time-out, -2 for anything else)
 * and a description.
 */
public class BleException {
    public static final int ERROR_CODE_TIMEOUT = -1;
    public static final int ERROR_CODE_OTHER = -2;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
