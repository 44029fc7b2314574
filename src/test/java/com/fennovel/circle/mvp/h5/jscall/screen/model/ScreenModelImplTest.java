/*
 * Checks on a Robolectric activity that a brightness the page passes as the string "0.3" is
 * applied and then read back as the float 0.3, within a tolerance of 0.0001.
 */
package com.fennovel.circle.mvp.h5.jscall.screen.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fennovel.circle.mvp.h5.jscall.screen.bean.ScreenRecvJs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenModelImplTest {

    @Test
    public void brightnessSetByThePageIsReadBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenModelImpl model = new ScreenModelImpl();

        model.setBrightness(activity, new ScreenRecvJs("0.3"));

        assertEquals(0.3f, model.getBrightness(activity, "cb"), 0.0001f);
    }
}
