/*
 * Checks the Baidu Maps route intent built by MapAppUtils. The origin is a fixed label rather than
 * coordinates. The destination puts latitude before longitude with an empty name, even though the
 * method takes longitude first.
 */
package com.fennovel.circle.mvp.h5.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapAppUtilsTest {

    @Test
    public void baiduRouteStartsAtTheUsersPositionAndEndsAtTheDestination() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the bridges call it: longitude first, then latitude.
        new MapAppUtils(activity).goToBaiduMapNavigation(114.0, 22.5, "", "");
        Uri uri = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("我的位置", uri.getQueryParameter("origin"));
        assertEquals("latlng:22.5,114.0|name:", uri.getQueryParameter("destination"));
    }
}
