/*
 * Supplies location fixes from Android's LocationManager through the map module's location
 * interface and hands out the React Native package built on it. jimiMapInit stores the application
 * context that each new SystemLocation starts with. A caller then sets a listener and calls
 * onLocation, which registers GPS and network updates on the main looper. Each fix is converted to
 * the requested coordinate type and delivered to the listener, then geocoded on a worker thread
 * whose address is posted back to the main thread; updates stop once the listener reports itself
 * complete.
 */
package com.libbasemap;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.ReactPackage;
import com.fennovel.base.map.JimiMapAddress;
import com.fennovel.base.map.JimiMapCoordinateCorrectionTools;
import com.fennovel.base.map.JimiMapLatLng;
import com.fennovel.base.map.imp.JimiBaseMapLocationImp;
import com.fennovel.base.map.imp.OnJimiBaseMapLocationListener;

import java.util.List;
import java.util.Locale;

/**
 * Entry of the map module. Location runs on Android's own LocationManager (GPS and network
 * providers), so it needs no map vendor SDK.
 */
public class JimiBaseMapSdk {
    private static final String TAG = "JimiBaseMapSdk";
    /**
     * Null until jimiMapInit runs; a source made before then gets its context only from
     * setMyLocationListener.
     */
    private static Context sContext;

    public static void jimiMapInit(Context context) {
        sContext = context.getApplicationContext();
    }

    public static JimiBaseMapLocationImp getMapLocation() {
        // Returns a new, independent source on every call.
        return new SystemLocation(sContext);
    }

    /** The map SDK's RN package (location module "JimiBaseMap"), registered by the RN hosts. */
    public static ReactPackage getMapPackage() {
        return new JimiBaseMapPackage();
    }

    /**
     * Listens to every enabled provider until the listener marks itself complete; each fix is
     * sent converted to the asked type, then its address is looked up off the main thread.
     */
    static class SystemLocation implements JimiBaseMapLocationImp, LocationListener {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private Context context;
        private OnJimiBaseMapLocationListener listener;
        private LocationManager locationManager;
        /**
         * The last requested coordinate type, which convert reads for every later fix.
         */
        private String type = TYPE_WGS84;

        SystemLocation(Context context) {
            this.context = context;
        }

        @Override
        public void setMyLocationListener(Context context, OnJimiBaseMapLocationListener listener) {
            this.context = context.getApplicationContext();
            this.listener = listener;
        }

        @Override
        public void onLocation() {
            onLocation(TYPE_WGS84);
        }

        @Override
        public void onLocation(String type) {
            // Without a listener or context the request is dropped with no failure callback.
            if (listener == null || context == null) return;
            this.type = type == null ? TYPE_WGS84 : type;
            // Reopens the listener for a new fix, so a source can be asked again after an earlier
            // fix completed it.
            listener.setLocationonComplete(false);
            // Either fine or coarse permission is enough; the request fails only when both are
            // missing.
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.w(TAG, "no location permission");
                listener.onLocationFail("no location permission");
                return;
            }
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean listening = false;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    if (locationManager.isProviderEnabled(provider)) {
                        // Asks for updates every second with no minimum distance, delivered on the
                        // main thread; this object is the one listener for both providers.
                        locationManager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper());
                        listening = true;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    Log.w(TAG, "provider " + provider + ": " + e);
                }
            }
            if (!listening) listener.onLocationFail("location is off");
        }

        @Override
        public void onLocationChanged(Location location) {
            // A fix that arrives after completion, such as the slower provider's, only ends the
            // updates.
            if (listener == null || listener.isLocationonComplete()) {
                stop();
                return;
            }
            // Coordinates are converted before delivery, while the geocoder below gets the raw
            // WGS84 values.
            JimiMapLatLng latLng = convert(location.getLatitude(), location.getLongitude());
            // Location gives m/s; listeners take km/h.
            listener.onLocationResult(latLng, location.getAccuracy(), location.getSpeed() * 3.6f);
            listener.onLocationResult2(latLng, type);
            // The lookup also runs for the fix that completes the listener, so onAddress can
            // arrive after a finished request.
            lookUpAddress(location.getLatitude(), location.getLongitude());
            // Checked again because the listener may mark itself complete inside onLocationResult;
            // removing this listener stops both providers at once.
            if (listener.isLocationonComplete()) stop();
        }

        private JimiMapLatLng convert(double lat, double lng) {
            // Type names match without regard to case; any other type, WGS84 included, gives the
            // raw coordinates.
            if (TYPE_GCJ02.equalsIgnoreCase(type)) return JimiMapCoordinateCorrectionTools.gpsToGaode(lat, lng);
            if (TYPE_BD09LL.equalsIgnoreCase(type)) return JimiMapCoordinateCorrectionTools.gpsToBaidu(lat, lng);
            return new JimiMapLatLng(lat, lng);
        }

        private void lookUpAddress(final double lat, final double lng) {
            // Devices without a geocoder service skip the address entirely.
            if (!Geocoder.isPresent()) return;
            // Captured now, so the address goes to this fix's listener even if
            // setMyLocationListener replaces it in the meantime.
            final OnJimiBaseMapLocationListener target = listener;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // getFromLocation can block, hence the worker thread; only the best match
                        // is requested.
                        List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
                        // No result, or any exception below, means onAddress is not called at all.
                        if (list == null || list.isEmpty()) return;
                        Address a = list.get(0);
                        final JimiMapAddress address = new JimiMapAddress();
                        address.country = a.getCountryName();
                        address.province = a.getAdminArea();
                        // Falls back to the sub-admin area when the address has no locality;
                        // cityCode is filled from the postal code.
                        address.city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
                        address.cityCode = a.getPostalCode();
                        // Posted so that onAddress runs on the main thread, like the other
                        // callbacks.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                target.onAddress(address);
                            }
                        });
                    } catch (Exception e) {
                        Log.w(TAG, "geocoder: " + e);
                    }
                }
            }).start();
        }

        private void stop() {
            // Null when onLocation never reached the provider setup, for instance after a
            // permission failure.
            if (locationManager != null) locationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
