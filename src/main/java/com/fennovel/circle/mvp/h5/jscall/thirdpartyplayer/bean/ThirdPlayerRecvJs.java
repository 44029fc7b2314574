/*
 * Holds a command name and its data as raw text, and this class neither parses nor checks either
 * one.
 */
package com.fennovel.circle.mvp.h5.jscall.thirdpartyplayer.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** A media call for a third-party player. */
public class ThirdPlayerRecvJs extends BaseBean {
    private String command;
    private String data;

    public String getCommand() {
        return command;
    }

    public String getData() {
        return data;
    }
}
