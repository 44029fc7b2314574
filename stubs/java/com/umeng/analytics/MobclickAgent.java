// Stand-in for the Umeng analytics SDK: its collection service is not reachable here, so events are
// dropped; it only keeps the app's calls valid.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, String label) {
    }
}
