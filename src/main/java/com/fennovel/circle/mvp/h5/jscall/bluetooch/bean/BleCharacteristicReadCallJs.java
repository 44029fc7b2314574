/*
 * Write-only reply holding service id, characteristic id and value as text; any encoding of bytes
 * into value happens before setValue.
 */
package com.fennovel.circle.mvp.h5.jscall.bluetooch.bean;

/** A value read from (or notified by) a characteristic. */
public class BleCharacteristicReadCallJs {
    private String serviceId;
    private String characteristicId;
    private String value;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setCharacteristicId(String characteristicId) {
        this.characteristicId = characteristicId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
