/*
 * Holds the single address the page gives for the websocket connection, which is not checked here.
 */
package com.fennovel.circle.mvp.h5.jscall.websocket.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** Connects the device websocket. */
public class WebsocketConnectRecvJs extends BaseBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
