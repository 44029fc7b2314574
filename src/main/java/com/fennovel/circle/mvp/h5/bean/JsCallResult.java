package com.fennovel.circle.mvp.h5.bean;

/** Reply to the page: a code, a message and optional data. */
public class JsCallResult<T> {
    private int code;
    private String msg;
    private T data;

    public JsCallResult() {
    }

    public JsCallResult(int code) {
        this.code = code;
    }

    public JsCallResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public JsCallResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
