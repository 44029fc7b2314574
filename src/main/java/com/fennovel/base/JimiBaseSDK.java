package com.fennovel.base;

import android.app.Application;
import android.content.Context;

/**
 * Process-wide settings of the base SDK: the application it runs in, whether the build serves
 * the China region and whether it is a debug build. MyApplication sets them at start.
 */
public class JimiBaseSDK {
    private static Application sApplication;
    private static boolean sIsChina;
    private static boolean sIsDebug;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication == null ? null : sApplication.getApplicationContext();
    }

    public static void setIsChina(boolean isChina) {
        sIsChina = isChina;
    }

    public static boolean isIsChina() {
        return sIsChina;
    }

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static boolean isIsDebug() {
        return sIsDebug;
    }

    /**
     * Loads an optional module by name (for example the Facebook wrapper), so the app builds and
     * runs without it; the caller creates the instance. An empty packageName means className is
     * already fully qualified.
     */
    public static Class<?> getReflexInstance(String packageName, String className) throws ClassNotFoundException {
        String name = (packageName == null || packageName.isEmpty()) ? className : packageName + "." + className;
        return Class.forName(name);
    }
}
