package com.fennovel.base;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs how long a piece of code took. Two independent clocks: one for a whole run
 * (setCodeStartRunTime / printCodeRunTime) and one for a block inside it
 * (setCodeStartTimeBlock / printCodeRunTimeBlock). Logging happens only in debug builds.
 */
public class CodeRunTimeUtils {
    private static final String TAG = "CodeRunTime";
    private static final CodeRunTimeUtils INSTANCE = new CodeRunTimeUtils();
    private long startRunTime;
    private long startBlockTime;

    public static CodeRunTimeUtils getInstances() {
        return INSTANCE;
    }

    public void setCodeStartRunTime() {
        startRunTime = SystemClock.elapsedRealtime();
    }

    public long printCodeRunTime(String tag) {
        long used = SystemClock.elapsedRealtime() - startRunTime;
        if (JimiBaseSDK.isIsDebug()) Log.d(TAG, tag + ": " + used + " ms");
        return used;
    }

    public void setCodeStartTimeBlock() {
        startBlockTime = SystemClock.elapsedRealtime();
    }

    public long printCodeRunTimeBlock(String tag) {
        long used = SystemClock.elapsedRealtime() - startBlockTime;
        if (JimiBaseSDK.isIsDebug()) Log.d(TAG, tag + " (block): " + used + " ms");
        return used;
    }
}
