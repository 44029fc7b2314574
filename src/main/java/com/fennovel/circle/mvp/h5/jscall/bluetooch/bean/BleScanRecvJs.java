package com.fennovel.circle.mvp.h5.jscall.bluetooch.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** BLE scan filter: the service UUIDs to look for. */
public class BleScanRecvJs extends BaseBean {
    private String[] services;

    public String[] getServices() {
        return services;
    }
}
