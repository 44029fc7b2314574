package com.fennovel.circle.mvp.h5.jscall.screen.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** Screen brightness: value from the page or sent back, and whether to keep the screen on. */
public class ScreenRecvJs extends BaseBean {
    private String value;
    private boolean keepScreenOn;

    public ScreenRecvJs() {
    }

    public ScreenRecvJs(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }
}
