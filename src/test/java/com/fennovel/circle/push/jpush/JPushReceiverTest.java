/*
 * Feeds push broadcasts into the app as the JPush service would and reads the notifications
 * recorded by Robolectric's NotificationManager shadow. push sends a custom message with a
 * soundName extra and returns the first recorded notification, so a test cancels all notifications
 * before sending another one. Sounds are read from each notification's channel, and the tap action
 * from the intent saved in its PendingIntent. The account push tags are read by reflection from
 * JPushInterface's static tags set.
 */
package com.fennovel.circle.push.jpush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/** Pushes as the JPush service delivers them to the app, and the push tag of the account. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private Notification push(String soundName) {
        // setPackage limits the broadcast to this app's receivers; the JSON extra nests soundName
        // under extras.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, "Battery low")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"extras\":{\"soundName\":\"" + soundName + "\"}}"));
        // Idling runs the receiver and the posting of its notification before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) is the first of all recorded notifications, which is why earlier ones must be
        // cancelled between pushes.
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    @Test
    public void customMessageIsShownWithItsSoundAndOpensMain() {
        Notification shown = push("default.wav");
        // The sound is taken from the notification channel, not from the notification, and is
        // expected as an android.resource URI of a raw resource.
        String sound = notifications.getNotificationChannel(shown.getChannelId()).getSound().toString();
        assertEquals("android.resource://" + app.getPackageName() + "/" + 0x7f0a0017, sound);
        // Ties the literal resource id in the expected URI to R.raw.ordinary_1.
        assertEquals(R.raw.ordinary_1, 0x7f0a0017);
        assertEquals("Battery low", shadowOf(shown).getContentText());
        // getSavedIntent gives the intent wrapped in the PendingIntent, which must open
        // MainActivity and mark the click with notification_click.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("notification_click", false));

        // Cancelling empties the recorded list, so the next push's notification becomes get(0).
        notifications.cancelAll();
        shown = push("wusheng.mp3");
        assertEquals("android.resource://" + app.getPackageName() + "/" + 0x7f0a0021,
                notifications.getNotificationChannel(shown.getChannelId()).getSound().toString());
        // A different soundName gives a different channel sound, tied here to R.raw.wusheng.
        assertEquals(R.raw.wusheng, 0x7f0a0021);
    }

    @Test
    public void receivedNotificationIsReplacedByTheBigViewAndAChatOneTapsToTheChat() {
        // The extra is JSON whose extras is a JSON string, whose extraData is in turn a JSON
        // string holding uuid and encoding, hence the three levels of escaping.
        Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 3)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "Support").putExtra(JPushInterface.EXTRA_ALERT, "Hello")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"extras\":\"{\\\"soundName\\\":\\\"default.wav\\\",\\\"extraData\\\":"
                        + "\\\"{\\\\\\\"uuid\\\\\\\":\\\\\\\"u-9\\\\\\\",\\\\\\\"encoding\\\\\\\":\\\\\\\"868120000000001\\\\\\\"}\\\"}\"}");
        // The receiver is called directly instead of through a broadcast, so no idling is needed
        // before reading the notification.
        new JPushTestReceiver().onReceive(app, received);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The posted notification carries the item_notification_view layout as its expanded view.
        assertEquals(R.layout.item_notification_view, shown.bigContentView.getLayoutId());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("notification_clicked", tap.getAction());
        assertEquals("u-9", tap.getStringExtra("uuid"));
        // The tap intent carries uuid and the encoding value under the "imei" extra.
        assertEquals("868120000000001", tap.getStringExtra("imei"));
    }

    @SuppressWarnings("unchecked")
    private static Set<String> jpushTags() throws Exception {
        java.lang.reflect.Field tags = JPushInterface.class.getDeclaredField("tags");
        tags.setAccessible(true);
        // The static field is read with a null target and copied into a new HashSet, so the
        // assertions compare a snapshot.
        return new HashSet<>((Set<String>) tags.get(null));
    }

    @Test
    public void accountTagIsRegisteredAndDroppedAtLogout() throws Exception {
        PushManager.registerPushTag(Collections.singleton("41"));
        assertEquals(Collections.singleton("41"), jpushTags());
        // Unregistering the only tag must leave the set empty.
        PushManager.unRegisterPushTag(Collections.singleton("41"));
        assertTrue(jpushTags().isEmpty());
        PushManager.registerPushTag(Collections.singleton("42"));
        // The main looper is idled before the second registration is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singleton("42"), jpushTags());
    }
}
