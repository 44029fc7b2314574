/*
 * Robolectric tests of the environment-switching screen. Picking a preset server and a run type,
 * editing the address and saving must store the trimmed address, the run type and the area domain,
 * then close the screen. An address without an http scheme must be refused, and back must not
 * leave.
 */
package com.alterix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeEnvironmentActivityTest {

    /** ButterKnife's click listeners take one click per frame: let the frame end after each. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingServerAndRunTypeThenSavingPointsTheAppAtTheTypedServer() {
        ChangeEnvironmentActivity activity = Robolectric.buildActivity(ChangeEnvironmentActivity.class).setup().get();
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(activity);

        click(activity.zhengshi);
        assertEquals("https://api.cloudhub.example", activity.tvUrl.getText().toString());
        // Save stays hidden until a run type is picked.
        assertEquals(View.GONE, activity.btSave.getVisibility());
        click(activity.runRn);
        assertEquals(View.VISIBLE, activity.btSave.getVisibility());

        // The spaces around the address check that saving trims it.
        activity.tvUrl.setText(" http://127.0.0.1:8080 ");
        click(activity.btSave);

        assertEquals("http://127.0.0.1:8080", prefs.getServiceEnvironment());
        assertEquals("RUN_RN", prefs.getRunType());
        // The area info is stored as JSON, and its domain must also be the typed address.
        assertEquals("http://127.0.0.1:8080", new Gson().fromJson(prefs.getAreaInfo(), CountryInfo.class).getDomain());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAddressWithoutHttpIsRefusedAndBackDoesNotLeave() {
        ChangeEnvironmentActivity activity = Robolectric.buildActivity(ChangeEnvironmentActivity.class).setup().get();
        click(activity.test106);
        click(activity.runNormal);
        // The value stored by the preset choice, which the refused save must leave untouched.
        String chosen = SharedPreferenceUtil.getInstance(activity).getServiceEnvironment();

        activity.tvUrl.setText("127.0.0.1:8080");
        click(activity.btSave);
        activity.onBackPressed();

        assertEquals(chosen, SharedPreferenceUtil.getInstance(activity).getServiceEnvironment());
        assertFalse(activity.isFinishing());
    }
}
