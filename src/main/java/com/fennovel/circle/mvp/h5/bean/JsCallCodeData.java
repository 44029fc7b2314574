package com.fennovel.circle.mvp.h5.bean;

/** Reply to the page carrying a code and data. */
public class JsCallCodeData {
    private int code;
    private Object data;

    public JsCallCodeData(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
