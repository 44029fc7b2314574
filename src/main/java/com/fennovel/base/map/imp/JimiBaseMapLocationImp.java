package com.fennovel.base.map.imp;

import android.content.Context;

/**
 * A location client: set the listener, then start locating. onLocation() reports GPS
 * coordinates ("wgs84"); onLocation(type) converts them to "gcj02" or "bd09ll" first.
 */
public interface JimiBaseMapLocationImp {
    String TYPE_WGS84 = "wgs84";
    String TYPE_GCJ02 = "gcj02";
    String TYPE_BD09LL = "bd09ll";

    void setMyLocationListener(Context context, OnJimiBaseMapLocationListener listener);

    void onLocation();

    void onLocation(String type);
}
