// Stand-in for the Xiaomi MiPush SDK's log hook (the MiPush service is not reachable here): keeps
// the app's logger; this stand-in has nothing of its own to log.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }
}
