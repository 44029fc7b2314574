package com.fennovel.circle.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.WindowManager;

/**
 * 窗口与界面状态
 */
public class ViewUtils {

    /**
     * Dims everything behind a popup by setting the window's alpha (1 restores it).
     */
    public static void darkenBackground(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Whether an activity of this class is the root or the top of one of the app's tasks, that is,
     * whether that screen is already running.
     */
    public static boolean isLaunchedActivity(Context context, Class<?> clazz) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        String name = clazz.getName();
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (isClass(info.baseActivity, name) || isClass(info.topActivity, name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isClass(ComponentName component, String name) {
        return component != null && name.equals(component.getClassName());
    }
}
