package com.fennovel.circle.commonlib.utils.reflect;

import android.content.Context;

/**
 * Looks app resources up by name, for code that only knows a resource's name. getInstanse must
 * run first (MyApplication does it); it keeps the application context and its package name.
 */
public class ReflectResources {
    public static String PACKAGE_NAME;
    private static ReflectResources instance;
    private static Context context;

    public static synchronized ReflectResources getInstanse(Context ctx) {
        if (instance == null) {
            instance = new ReflectResources();
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        PACKAGE_NAME = context.getPackageName();
        return instance;
    }

    /**
     * The id of string resource name in package pkg, or 0 when there is none.
     */
    public static int getStringResId(String pkg, String name) {
        return context.getResources().getIdentifier(name, "string", pkg);
    }

    public static String getXmlString(int resId) {
        return resId == 0 ? "" : context.getString(resId);
    }

    public static String getXmlString(String name) {
        return getXmlString(getStringResId(PACKAGE_NAME, name));
    }
}
