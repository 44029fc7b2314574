// Stand-in for the Umeng common SDK setup: the analytics service is not reachable here, so setup
// does nothing; it only keeps the app's calls valid.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
