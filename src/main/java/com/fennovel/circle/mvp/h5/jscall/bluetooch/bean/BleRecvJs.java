package com.fennovel.circle.mvp.h5.jscall.bluetooch.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** A BLE command from the page; data is the command's JSON text. */
public class BleRecvJs extends BaseBean {
    private String command;
    private String data;

    public String getCommand() {
        return command;
    }

    public String getData() {
        return data;
    }
}
