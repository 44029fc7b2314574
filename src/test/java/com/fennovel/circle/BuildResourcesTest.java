/*
 * Checks the packaged manifest and resources as the running app sees them. The package name must
 * match BuildConfig.APPLICATION_ID and the launcher intent must resolve to LaunchActivity. Two
 * resource ids that the push receivers use as literal numbers must still name the expected raw
 * sounds.
 */
package com.fennovel.circle;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's manifest and resource pipeline, as the app reads them at run time. */
@RunWith(RobolectricTestRunner.class)
public class BuildResourcesTest {

    @Test
    public void launcherOpensLaunchActivityUnderTheApplicationId() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(BuildConfig.APPLICATION_ID, context.getPackageName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals("com.fennovel.circle.LaunchActivity", launch.getComponent().getClassName());
    }

    @Test
    public void soundIdsThatThePushReceiversHardCodeNameTheirSounds() {
        Context context = RuntimeEnvironment.getApplication();
        // JPushReceiver and JPushTestReceiver build android.resource URIs from these numbers.
        assertEquals("ordinary_1", context.getResources().getResourceEntryName(2131361815));
        assertEquals("wusheng", context.getResources().getResourceEntryName(2131361825));
        // The type check makes sure the id points into the raw folder, where android.resource
        // sound URIs look for it.
        assertEquals("raw", context.getResources().getResourceTypeName(2131361825));
    }
}
