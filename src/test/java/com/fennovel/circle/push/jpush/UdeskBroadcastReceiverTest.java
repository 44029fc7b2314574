/*
 * Registers UdeskBroadcastReceiver at run time for "notification_clicked", broadcasts a tap
 * carrying device extras, and collects what it posts on the default EventBus in a Main subscriber.
 * Exactly one "open_udesk" event is expected, with a UdeskStatusBean holding each extra;
 * deviceType arrives as typeNum.
 */
package com.fennovel.circle.push.jpush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.mvp.login.bean.UdeskStatusBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UdeskBroadcastReceiverTest {

    public static class Main {
        /**
         * Keeps every event of this type, so the size check can tell one post from several.
         */
        final List<EventBusModel> events = new ArrayList<>();

        @Subscribe
        public void on(EventBusModel model) {
            events.add(model);
        }
    }

    @Test
    public void aTappedChatNotificationOpensTheChatForItsDevice() {
        Context app = RuntimeEnvironment.getApplication();
        // Registered at run time, as MainActivity and LoginAbroadFragment do.
        UdeskBroadcastReceiver receiver = new UdeskBroadcastReceiver();
        app.registerReceiver(receiver, new IntentFilter("notification_clicked"));
        Main main = new Main();
        EventBus.getDefault().register(main);
        // The try/finally unregisters both the subscriber and the receiver even when a step fails,
        // since the default EventBus and the application context outlive this test.
        try {
            app.sendBroadcast(new Intent("notification_clicked").putExtra("imei", "868120000000001")
                    .putExtra("iccid", "8986").putExtra("deviceType", "JC400").putExtra("uuid", "u-1"));
            // Idling the main looper delivers the broadcast to the receiver before anything is
            // unregistered.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(main);
            app.unregisterReceiver(receiver);
        }
        // Exactly one event is expected for one tap.
        assertEquals(1, main.events.size());
        assertEquals("open_udesk", main.events.get(0).tag);
        UdeskStatusBean bean = (UdeskStatusBean) main.events.get(0).data;
        assertEquals("868120000000001", bean.imei);
        assertEquals("8986", bean.iccid);
        assertEquals("JC400", bean.typeNum);
        assertEquals("u-1", bean.uuid);
    }
}
