package com.tbruyelle.rxpermissions2;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class RxPermissionsTest {

    @Test
    public void grantedAnswersAtOnceAndTheRestComeFromTheSystemRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);

        new RxPermissions(activity).request(CAMERA).test().assertResult(true);

        TestObserver<Permission> each = new RxPermissions(activity).requestEach(CAMERA, ACCESS_FINE_LOCATION).test();
        each.assertValueCount(1).assertNotComplete();
        assertTrue(each.values().get(0).granted);

        // The system's answer (location denied) reaches the activity as the request's result.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{ACCESS_FINE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);

        each.assertComplete().assertValueCount(2);
        assertEquals(ACCESS_FINE_LOCATION, each.values().get(1).name);
        assertFalse(each.values().get(1).granted);
    }
}
