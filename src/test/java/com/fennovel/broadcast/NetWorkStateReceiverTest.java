/*
 * Drives NetWorkStateReceiver through Robolectric's ConnectivityManager shadow. The test swaps the
 * active network, broadcasts CONNECTIVITY_ACTION and drains the main looper so the receiver
 * reports to the registered NetChangeObserver. It then checks, in order, what the observer heard,
 * and that nothing more arrives once the receiver is unregistered.
 */
package com.fennovel.broadcast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fennovel.circle.commonlib.net.NetworkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetWorkStateReceiverTest {

    @Test
    public void observersHearLossAndReturnUntilUnregistered() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both callbacks append here, and the final assertion compares the whole list, so order
        // and count both matter.
        final List<String> heard = new ArrayList<>();
        NetChangeObserver observer = new NetChangeObserver() {
            public void onNetDisConnect() { heard.add("lost"); }
            public void onNetConnected(NetworkUtil.NetType type) { heard.add(type.name()); }
        };
        NetWorkStateReceiver.registerNetworkStateReceiver(app);
        NetWorkStateReceiver.registerObserver(observer);

        // A null active network means no connection, which should produce "lost".
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered through the main looper, so idling runs onReceive before the
        // network is changed again.
        shadowOf(Looper.getMainLooper()).idle();
        // A connected Wi-Fi network is recorded as type.name(), which is expected to be "WIFI".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        NetWorkStateReceiver.unRegisterNetworkStateReceiver(app);
        // This broadcast is sent after unregistering, so a third entry in heard would fail the
        // test.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        NetWorkStateReceiver.removeRegisterObserver(observer);

        assertEquals(List.of("lost", "WIFI"), heard);
    }
}
