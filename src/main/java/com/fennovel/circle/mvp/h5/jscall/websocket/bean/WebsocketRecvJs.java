package com.fennovel.circle.mvp.h5.jscall.websocket.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** A websocket command; data is its JSON text. */
public class WebsocketRecvJs extends BaseBean {
    private String command;
    private String data;

    public String getCommand() {
        return command;
    }

    public String getData() {
        return data;
    }
}
