/*
 * Setters store one scanned network's SSID, BSSID, capabilities and level, each as a string, and
 * no getter reads them back.
 */
package com.fennovel.circle.mvp.h5.jscall.wifi.bean;

/** A Wi-Fi network found by a scan. */
public class WifiScanInfo {
    private String ssid;
    private String bssid;
    private String capabilities;
    private String level;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
