/*
 * Holds the name of the JavaScript change callback that is sent when registering for network
 * changes.
 */
package com.fennovel.circle.mvp.h5.jscall.systemnet.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class NetChangeRecvJs extends BaseBean {

    private String onChange;

    public String getOnChange() {
        return onChange;
    }

    /**
     * Although it is named setCallback, this method writes onChange, the field that getOnChange
     * reads.
     */
    public void setCallback(String onChange) {
        this.onChange = onChange;
    }
}
