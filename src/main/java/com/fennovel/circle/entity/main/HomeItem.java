package com.fennovel.circle.entity.main;

public class HomeItem {

    /**
     * deviceImei : "22222222222"
     * deviceName : "test"
     * deviceIconUrl : "str"
     * status : 1   0表示离线，1表示在线
     */
    public String deviceName;
    public String deviceImei;
    public String deviceIconUrl;
    public int status;
}
