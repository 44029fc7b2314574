package com.fennovel.circle.mvp.h5.jscall.systemmedia.bean;

/** The path of a picked or recorded video. */
public class VideoCallJs {
    private String path;

    public VideoCallJs(String path) {
        this.path = path;
    }
}
