// Stand-in for the JPush SDK's message receiver base (the push service is not reachable here):
// the app's subclass overrides nothing, so a broadcast to it has no callbacks to dispatch.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
