/*
 * Read-only request naming device, service and characteristic, with BaseBean's callback names.
 */
package com.fennovel.circle.mvp.h5.jscall.bluetooch.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** Turns notification of a characteristic on (state true) or off. */
public class BleCharacteristicNotifyRecvJs extends BaseBean {
    private String deviceId;
    private String serviceId;
    private String characteristicId;
    /**
     * Primitive boolean, so a state that is never set reads false, meaning off.
     */
    private boolean state;

    public String getDeviceId() {
        return deviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getCharacteristicId() {
        return characteristicId;
    }

    public boolean isState() {
        return state;
    }
}
