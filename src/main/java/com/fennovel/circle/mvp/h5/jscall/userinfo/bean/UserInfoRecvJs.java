package com.fennovel.circle.mvp.h5.jscall.userinfo.bean;

/** The device IMEI given to the page. */
public class UserInfoRecvJs {
    private String imei;

    public UserInfoRecvJs(String imei) {
        this.imei = imei;
    }
}
