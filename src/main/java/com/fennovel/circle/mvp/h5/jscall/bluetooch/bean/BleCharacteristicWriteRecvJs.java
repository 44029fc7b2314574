/*
 * Read-only write request naming device, service and characteristic, plus BaseBean's callback
 * names.
 */
package com.fennovel.circle.mvp.h5.jscall.bluetooch.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** Writes value to one characteristic. */
public class BleCharacteristicWriteRecvJs extends BaseBean {
    private String deviceId;
    private String serviceId;
    private String characteristicId;
    private String value;

    public String getDeviceId() {
        return deviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getCharacteristicId() {
        return characteristicId;
    }

    /**
     * value is text; turning it into bytes is left to the caller.
     */
    public String getValue() {
        return value;
    }
}
