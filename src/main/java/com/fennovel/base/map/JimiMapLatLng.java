/*
 * Mutable pair; the constructor takes latitude first, then longitude, and checks no range.
 */
package com.fennovel.base.map;

/**
 * A point in degrees.
 */
public class JimiMapLatLng {
    public double latitude;
    public double longitude;

    public JimiMapLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
