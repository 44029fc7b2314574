/*
 * Checks RequestPermissionManager's two paths with one listener that logs each callback into
 * outcome. A permission already held is answered at once. Otherwise a RequestFragment is added
 * under RequestPermissionManager.TAG, and its result decides the answer. The test calls
 * onRequestPermissionsResult itself instead of waiting for a system dialog. outcome keeps every
 * entry across the steps, so each assertion repeats the earlier ones.
 */
package com.fennovel.circle.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionManagerTest {
    /**
     * One shared log, so the order of callbacks across all three requests is visible in a single
     * string.
     */
    private final StringBuilder outcome = new StringBuilder();
    private final RequestPermissionLisener listener = new RequestPermissionLisener() {
        @Override
        public void requestPermissionSucces() {
            outcome.append("ok;");
        }

        @Override
        public void requestPermissionRefuse() {
            outcome.append("refused;");
        }
    };

    @Test
    public void grantedAtOnceOtherwiseAskedAndAnswered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With CAMERA granted through the shadow, success is expected synchronously and without
        // any fragment.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RequestPermissionManager.requestPermission(activity, new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA)), listener);
        assertEquals("ok;", outcome.toString());

        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        RequestPermissionManager.requestPermission(activity, Arrays.asList(location), listener);
        RequestPermissionManager.RequestFragment fragment = (RequestPermissionManager.RequestFragment)
                activity.getFragmentManager().findFragmentByTag(RequestPermissionManager.TAG);
        // One of the two location permissions is denied, which is expected to end in the refuse
        // callback; the request code passed is the value the fragment is expected to check.
        fragment.onRequestPermissionsResult(0x5A1, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("ok;refused;", outcome.toString());
        // Removing the fragment is a pending transaction; executing it first is what lets the
        // lookup by TAG come back null.
        activity.getFragmentManager().executePendingTransactions();
        assertNull(activity.getFragmentManager().findFragmentByTag(RequestPermissionManager.TAG));

        // After the removal a new request adds a fresh fragment, and granting every permission
        // ends in success.
        RequestPermissionManager.requestPermission(activity, Arrays.asList(location), listener);
        ((RequestPermissionManager.RequestFragment) activity.getFragmentManager().findFragmentByTag(RequestPermissionManager.TAG))
                .onRequestPermissionsResult(0x5A1, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("ok;refused;ok;", outcome.toString());
    }
}
