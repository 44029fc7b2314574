package com.fennovel.circle.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到系统设置页面
 */
public class ToSystemSetingUtils {

    /**
     * This app's page in system settings, where its permissions are switched.
     */
    public static void gotoPermissionActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        start(activity, intent);
    }

    public static void gotoWifiSetting(Activity activity) {
        start(activity, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void gotoSetingHomePage(Activity activity) {
        start(activity, new Intent(Settings.ACTION_SETTINGS));
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
