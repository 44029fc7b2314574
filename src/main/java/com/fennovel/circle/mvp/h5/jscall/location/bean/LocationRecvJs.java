package com.fennovel.circle.mvp.h5.jscall.location.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** A position request; type names the coordinate system. */
public class LocationRecvJs extends BaseBean {
    private String type;

    public String getType() {
        return type;
    }
}
