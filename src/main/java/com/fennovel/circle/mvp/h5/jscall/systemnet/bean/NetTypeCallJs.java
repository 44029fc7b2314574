/*
 * Wraps one network-type string, fixed at construction, to send to the page.
 */
package com.fennovel.circle.mvp.h5.jscall.systemnet.bean;

/** The phone's network type. */
public class NetTypeCallJs {
    private String networkType;

    public NetTypeCallJs(String networkType) {
        this.networkType = networkType;
    }
}
