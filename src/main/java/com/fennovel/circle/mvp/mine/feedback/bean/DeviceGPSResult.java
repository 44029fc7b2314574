/*
 * Only the nested DeviceGPS holds data: one point's longitude and latitude, both as text a caller
 * must parse.
 */
package com.fennovel.circle.mvp.mine.feedback.bean;

/** Envelope type of the device GPS list. */
public class DeviceGPSResult {

    public static class DeviceGPS {
        private String longitude;
        private String latitude;

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }
    }
}
