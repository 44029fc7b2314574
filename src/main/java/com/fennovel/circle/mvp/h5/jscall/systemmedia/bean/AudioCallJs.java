package com.fennovel.circle.mvp.h5.jscall.systemmedia.bean;

/** Audio state for the page's userData (1 playing, 2 ended). */
public class AudioCallJs {
    private String userData;
    private int status;

    public AudioCallJs(String userData) {
        this.userData = userData;
    }

    public AudioCallJs(String userData, int status) {
        this.userData = userData;
        this.status = status;
    }
}
