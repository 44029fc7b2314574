package com.fennovel.circle.commonlib.wifi;

/**
 * One Wi-Fi network in a list: its name (SSID without quotes) and a display state.
 */
public class WifiBean {
    private String wifiName;
    private String state;

    public String getWifiName() {
        return wifiName;
    }

    public void setState(String state) {
        this.state = state;
    }
}
