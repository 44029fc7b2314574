/*
 * Holds the orientation string sent by page JavaScript. The field is package-private and is also
 * reachable through its getter and setter.
 */
package com.fennovel.circle.mvp.h5.jscall.systemmedia.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class ScreenOrientationRecvJs extends BaseBean {
    String orientation;

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
