package com.belverio.bl.ble.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * What ParsedAdUtils reads out of a BLE advertisement: flags, service UUIDs, local name,
 * manufacturer (company) ID and service data.
 */
public class BleBroadcastBean {
    public byte flags;
    public List<UUID> uuids = new ArrayList<>();
    public String localName;
    public short manufacturer;
    public String serviceData;

    public List<UUID> getUuids() {
        return uuids;
    }

    public String getLocalName() {
        return localName;
    }

    public short getManufacturer() {
        return manufacturer;
    }

    public String getServiceData() {
        return serviceData;
    }

    @Override
    public String toString() {
        return "BleBroadcastBean{flags=" + flags + ", uuids=" + uuids + ", localName='" + localName
                + "', manufacturer=" + manufacturer + ", serviceData='" + serviceData + "'}";
    }
}
