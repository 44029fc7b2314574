package com.fennovel.circle.mvp.h5.bean;

/** Reply to the page carrying only a code. */
public class JsCallCode {
    private int code;

    public JsCallCode() {
    }

    public JsCallCode(int code) {
        this.code = code;
    }
}
