package com.fennovel.circle.commonlib.utils.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities (screens add themselves in onCreate and remove themselves in
 * onDestroy), and whether the app is a debuggable build.
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every activity above the oldest open cls; that one too when isIncludeSelf. Nothing
     * happens when no cls is open.
     */
    public void finishToActivity(Class<?> cls, boolean isIncludeSelf) {
        int index = -1;
        for (int i = 0; i < activityStack.size(); i++) {
            if (cls.isInstance(activityStack.get(i))) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        List<Activity> toFinish = new ArrayList<>(activityStack.subList(isIncludeSelf ? index : index + 1, activityStack.size()));
        for (Activity activity : toFinish) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Whether the app's manifest marks it debuggable.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
