/*
 * Tests the customer-service chat set-up and the floating bubble on log-in screens, using AppRun
 * to sign in against the local backend. One test reads the chat SDK singleton's private
 * customerInfo by reflection and checks that initCustomer passes the stored account id as euid and
 * the signed-in email. It also checks that startEntry launches UdeskChatActivity. The other two
 * tests show the bubble through FloatViewManager and click it. With no stored device the click
 * opens UdeskBindActivity; with an IMEI saved after binding a device and logging out, it opens the
 * chat.
 */
package com.fennovel.circle.udesk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.login.view.UdeskBindActivity;
import com.lzf.easyfloat.EasyFloat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.udesk.UdeskSDKManager;
import cn.udesk.activity.UdeskChatActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The customer-service chat: SDK set-up, and the floating bubble of the log-in screens. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewManagerTest {

    /**
     * The cast requires the test application to be MyApplication; any other class fails at
     * construction.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * Initialises the bubble on a fresh activity and then shows it; tests read their started
     * intents from the returned activity.
     */
    private Activity bubbleOn() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FloatViewManager.getInstance().intiFloatView(screen);
        FloatViewManager.getInstance().showFloatView();
        return screen;
    }

    /**
     * getDeclaredField only searches the object's own class, not its superclasses, and throws
     * NoSuchFieldException when the field is absent.
     */
    private static Object read(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void chatOpensForTheSignedInCustomer() throws Exception {
        AppRun.signIn(app, "chat@example.com", "secret12");
        UDeskManager.getInstance().init(app);
        UDeskManager.getInstance().initCustomer("");
        // What the chat SDK was given for the customer (the stand-in keeps it as the SDK would).
        Object info = read(UdeskSDKManager.getInstance(), "customerInfo");
        assertEquals(SharedPreferenceUtil.getInstance(app).getAccountId(), read(info, "euid"));
        assertEquals("chat@example.com", read(info, "email"));

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UDeskManager.getInstance().startEntry(screen, "u-1");
        assertEquals(UdeskChatActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bubbleWithoutADeviceAsksForOne() {
        Activity screen = bubbleOn();
        // Clicking the bubble's view runs the manager's click handling, which picks the next
        // screen.
        EasyFloat.getAppFloatView().performClick();
        assertEquals(UdeskBindActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bubbleWithAStoredDeviceOpensItsChatBeforeLogIn() throws Exception {
        // A watch (its product has customer service) bound by its owner, then the app logged out.
        AppRun.signIn(app, "owner@example.com", "secret12");
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(app);
        // Binds the device over HTTP with the session token; close() releases the response, whose
        // body is not needed.
        new OkHttpClient().newCall(new Request.Builder().url(AppRun.startBackend() + "/device/bind").header("token", prefs.getToken())
                .post(new FormBody.Builder().add("encoding", "861234567890123").add("encodingType", "IMEI").build()).build()).execute().close();
        // Turning off auto-login and clearing the token leaves the app logged out while the saved
        // IMEI stays.
        prefs.saveAutoLogin(false);
        prefs.saveToken("");
        prefs.setImeiUdesk("861234567890123");

        Activity screen = bubbleOn();
        EasyFloat.getAppFloatView().performClick();
        // Unlike the other bubble test, this one waits for the next started activity rather than
        // reading it at once.
        Intent chat = AppRun.awaitNextStarted(screen);
        assertEquals(UdeskChatActivity.class.getName(), chat.getComponent().getClassName());
    }
}
