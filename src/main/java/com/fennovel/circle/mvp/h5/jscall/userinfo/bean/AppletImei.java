package com.fennovel.circle.mvp.h5.jscall.userinfo.bean;

/** The device IMEI given to the small app. */
public class AppletImei {
    private String imei;

    public AppletImei(String imei) {
        this.imei = imei;
    }
}
