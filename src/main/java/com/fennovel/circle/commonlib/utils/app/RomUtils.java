package com.fennovel.circle.commonlib.utils.app;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which phone ROM the app runs on.
 */
public class RomUtils {

    /**
     * True on Xiaomi's MIUI (it sets the system property ro.miui.ui.version.name).
     */
    public static boolean isMiuiRom() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * The platform name sent with logins: "MIUI" on MIUI, else "Android".
     */
    public static String getPlatform() {
        return isMiuiRom() ? "MIUI" : "Android";
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
