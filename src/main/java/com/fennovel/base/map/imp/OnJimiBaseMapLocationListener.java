package com.fennovel.base.map.imp;

import com.fennovel.base.map.JimiMapAddress;
import com.fennovel.base.map.JimiMapLatLng;

/**
 * Receives the fixes of JimiBaseMapLocationImp.onLocation. Fixes keep coming until the listener
 * calls setLocationonComplete(true); a new onLocation starts it over.
 */
public abstract class OnJimiBaseMapLocationListener {
    private volatile boolean locationonComplete;

    /**
     * @param latLng   the fix in the coordinate type asked for
     * @param accuracy radius of the fix in metres
     * @param speed    speed in km/h
     */
    public abstract void onLocationResult(JimiMapLatLng latLng, float accuracy, float speed);

    public abstract void onLocationResult2(JimiMapLatLng latLng, String type);

    public abstract void onAddress(JimiMapAddress address);

    /** No fix can come: no location permission, or no provider is on. */
    public void onLocationFail(String message) {
    }

    public void setLocationonComplete(boolean complete) {
        locationonComplete = complete;
    }

    public boolean isLocationonComplete() {
        return locationonComplete;
    }
}
