/*
 * Exercises the location client from JimiBaseMapSdk against Robolectric's shadow LocationManager.
 * One test feeds simulated GPS fixes and checks several results: a GCJ-02 request shifts the
 * coordinates, speed comes back in km/h, and no fix arrives once the listener marks itself
 * complete. A new plain request then reports raw coordinates. The other test checks the failure
 * messages for missing permission and for all providers off. Each test calls jimiMapInit,
 * getMapLocation, setMyLocationListener and onLocation in that order.
 */
package com.libbasemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.fennovel.base.map.JimiMapAddress;
import com.fennovel.base.map.JimiMapLatLng;
import com.fennovel.base.map.imp.JimiBaseMapLocationImp;
import com.fennovel.base.map.imp.OnJimiBaseMapLocationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JimiBaseMapSdkTest {

    @Test
    public void fixesComeConvertedUntilTheListenerCompletes() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location permission and an enabled GPS provider are set before the request, so
        // onLocation gets past its checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final List<String> results = new ArrayList<>();
        OnJimiBaseMapLocationListener listener = new OnJimiBaseMapLocationListener() {
            @Override
            public void onLocationResult(JimiMapLatLng latLng, float accuracy, float speed) {
                results.add(latLng.latitude + "," + latLng.longitude + "," + accuracy + "," + speed);
                // Marks the listener complete after its first result; the second simulated fix
                // below checks that nothing more is delivered.
                setLocationonComplete(true);
            }

            @Override
            public void onLocationResult2(JimiMapLatLng latLng, String type) {
            }

            @Override
            public void onAddress(JimiMapAddress address) {
            }
        };
        JimiBaseMapSdk.jimiMapInit(app);
        JimiBaseMapLocationImp client = JimiBaseMapSdk.getMapLocation();
        client.setMyLocationListener(app, listener);
        // TYPE_GCJ02 asks for GCJ-02 coordinates, which offset points inside China from the WGS-84
        // values GPS gives.
        client.onLocation(JimiBaseMapLocationImp.TYPE_GCJ02);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(12f);
        fix.setSpeed(10f); // m/s
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // Runs main-looper tasks so the fix reaches the listener before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        String[] r = results.get(0).split(",");
        // 39.9 N 116.4 E lies in China, so the GCJ-02 latitude must differ from the input and
        // still stay within 0.01 degrees of it.
        assertNotEquals("gcj02 shifts a point in China", 39.9, Double.parseDouble(r[0]), 1e-6);
        assertEquals(39.9, Double.parseDouble(r[0]), 0.01);
        assertEquals(12f, Float.parseFloat(r[2]), 0.001);
        // 10 m/s times 3.6 gives 36 km/h.
        assertEquals("km/h", 36f, Float.parseFloat(r[3]), 0.001);

        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no fix after completion", 1, results.size());

        client.onLocation(); // a new request starts over, in plain GPS coordinates
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // No transform is applied: 39.9 and 116.4 pass through, accuracy stays 12.0 and speed is
        // 36.0 km/h. This also shows the completed state was cleared by the new request.
        assertEquals("39.9,116.4,12.0,36.0", results.get(1));
    }

    @Test
    public void noPermissionOrNoProviderOnIsReportedAsAFailure() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> failures = new ArrayList<>();
        OnJimiBaseMapLocationListener listener = new OnJimiBaseMapLocationListener() {
            @Override
            public void onLocationResult(JimiMapLatLng latLng, float accuracy, float speed) {
            }

            @Override
            public void onLocationResult2(JimiMapLatLng latLng, String type) {
            }

            @Override
            public void onAddress(JimiMapAddress address) {
            }

            @Override
            public void onLocationFail(String message) {
                failures.add(message);
            }
        };
        JimiBaseMapSdk.jimiMapInit(app);
        JimiBaseMapLocationImp client = JimiBaseMapSdk.getMapLocation();
        client.setMyLocationListener(app, listener);
        // No location permission has been granted yet, so this request fails with the permission
        // message.
        client.onLocation();
        // Coarse permission alone passes the permission check. With GPS and network both off, the
        // next request reports that location is off.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        client.onLocation();
        assertEquals(List.of("no location permission", "location is off"), failures);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // One enabled provider is enough, so no third failure is added.
        client.onLocation();
        assertEquals(2, failures.size());
    }
}
