package com.fennovel.circle.mvp.h5.jscall.websocket.bean;

/** A message pushed over the device websocket, relayed with a code. */
public class DataEndpoint {
    private int code;
    private Object data;

    public void setCode(int code) {
        this.code = code;
    }
}
