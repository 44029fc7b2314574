/*
 * Read-only request naming a device and a service, plus BaseBean's callback names for the reply.
 */
package com.fennovel.circle.mvp.h5.jscall.bluetooch.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** Asks for the characteristics of one service. */
public class BleCharacteristicGetRecvJs extends BaseBean {
    private String deviceId;
    private String serviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getServiceId() {
        return serviceId;
    }
}
