/*
 * Records uncaught exceptions through one shared instance. setCustomCrashHanler must run first: it
 * stores the application context and installs the handler. Each crash is logged and written as a
 * report under files/crash. The same thread and throwable then go to the handler that was the
 * default before, so the platform's usual crash handling still runs.
 */
package com.fennovel.circle.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志：未捕获异常写入 files/crash 目录后交还给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Installs this handler for every thread, keeping the previous one to pass crashes on to.
     */
    public void setCustomCrashHanler(Context context) {
        this.context = context.getApplicationContext();
        // Without this check a second call would store this handler as its own predecessor, and
        // uncaughtException would then call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        saveCrashLog(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Thread thread, Throwable ex) {
        File dir = new File(context.getFilesDir(), "crash");
        // If the directory can't be made, the report is skipped, but the crash is still passed on
        // by uncaughtException.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Names are only second-precise and FileWriter overwrites, so two crashes within the same
        // second leave one file.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".log")))) {
            writer.println("app: " + PackageUtils.getAppVersionName(context));
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "crash log not written", e);
        }
    }
}
