// Stand-in for the JPush SDK's notification style (the push service is not reachable here):
// holds the style fields the app sets.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
