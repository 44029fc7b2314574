/*
 * Write-only reply holding a characteristic's uuid and a nested Property of four flags, each false
 * until its setter runs.
 */
package com.fennovel.circle.mvp.h5.jscall.bluetooch.bean;

/** A characteristic of a service and what it allows. */
public class BleCharacteristicGetCallJs {
    private String uuid;
    /**
     * Stays null when setProperties is never called.
     */
    private Property properties;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setProperties(Property properties) {
        this.properties = properties;
    }

    /**
     * Static nested class, so a Property can be built without an outer instance and then passed to
     * setProperties.
     */
    public static class Property {
        private boolean read;
        private boolean write;
        private boolean notify;
        private boolean indicate;

        public void setRead(boolean read) {
            this.read = read;
        }

        public void setWrite(boolean write) {
            this.write = write;
        }

        public void setNotify(boolean notify) {
            this.notify = notify;
        }

        public void setIndicate(boolean indicate) {
            this.indicate = indicate;
        }
    }
}
