// Stand-in for the JPush SDK's common service (the push service is not reachable here): an empty,
// unbound Service the app subclasses and declares.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
