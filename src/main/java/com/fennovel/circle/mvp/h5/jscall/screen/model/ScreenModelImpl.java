/*
 * Sets and reads the brightness override of the window belonging to the activity passed as the
 * context, not the system-wide brightness setting.
 */
package com.fennovel.circle.mvp.h5.jscall.screen.model;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.fennovel.circle.mvp.h5.jscall.screen.bean.ScreenRecvJs;

public class ScreenModelImpl implements ScreenModel {

    @Override
    public boolean setBrightness(Context context, ScreenRecvJs recv) {
        // Throws NumberFormatException when the JavaScript value is not numeric; for example "0.5"
        // becomes 0.5f, which is half brightness for this window.
        float brightness = Float.parseFloat(recv.getValue());
        // The context must be an Activity, or the cast throws ClassCastException.
        Window window = ((Activity)context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        // The attributes must be written back for the window to apply the new value.
        window.setAttributes(lp);

        return true;
    }

    @Override
    public float getBrightness(Context context, String callback) {
        Window window = ((Activity)context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Returns the window override; a negative value such as BRIGHTNESS_OVERRIDE_NONE (-1)
        // means no override is set.
        return lp.screenBrightness;
    }
}
