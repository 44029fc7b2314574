/*
 * Read-only destination with latitude and longitude kept as text, so parsing and range checks fall
 * to the caller.
 */
package com.fennovel.circle.mvp.h5.jscall.location.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** A destination to navigate to. */
public class LocationNavRecvJs extends BaseBean {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
