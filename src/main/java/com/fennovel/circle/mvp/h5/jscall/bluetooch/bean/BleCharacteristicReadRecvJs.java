/*
 * Read-only request naming device, service and characteristic by id strings; BaseBean adds the
 * callback names used to answer.
 */
package com.fennovel.circle.mvp.h5.jscall.bluetooch.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** Reads one characteristic. */
public class BleCharacteristicReadRecvJs extends BaseBean {
    private String deviceId;
    private String serviceId;
    private String characteristicId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getCharacteristicId() {
        return characteristicId;
    }
}
