/*
 * Carries a network state toward JavaScript: whether the device is connected, and the network type
 * name.
 */
package com.fennovel.circle.mvp.h5.jscall.systemnet.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class NetChangeCallJs extends BaseBean {
    private boolean isConnected;
    private String networkType;

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * The accessors for isConnected are isConnected and setConnected, without the field's is
     * prefix.
     */
    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
