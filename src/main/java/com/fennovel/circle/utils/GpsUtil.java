package com.fennovel.circle.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;

/**
 * 经纬度反查
 */
public class GpsUtil {

    /**
     * The country at the position, from the system geocoder; "" when it finds none or fails.
     */
    public static String getCountryName(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getCountryName() != null) {
                return addresses.get(0).getCountryName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
