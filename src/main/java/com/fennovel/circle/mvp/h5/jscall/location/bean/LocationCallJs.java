package com.fennovel.circle.mvp.h5.jscall.location.bean;

/** The phone's position, or only a code when it can't be had. */
public class LocationCallJs {
    private String latitude;
    private String longitude;
    private String radius;
    private String speed;
    private int code;

    public LocationCallJs(int code) {
        this.code = code;
    }

    public LocationCallJs(String latitude, String longitude, String radius, String speed, int code) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.speed = speed;
        this.code = code;
    }
}
