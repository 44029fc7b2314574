/*
 * Holds the name, password and security capabilities of a network to join, read only through
 * getters.
 */
package com.fennovel.circle.mvp.h5.jscall.wifi.bean;

/** A Wi-Fi network to join. */
public class WifiConnectInfo {
    private String ssid;
    private String password;
    private String capabilities;

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getCapabilities() {
        return capabilities;
    }
}
