/*
 * Tests UdeskBindActivity, the pre-login customer service entry, where a device number typed and
 * sent opens the chat only if that device's product supports it. The test binds a device to a
 * signed-in owner over HTTP, then clears every token so the screen runs logged out. It sends an
 * empty number, an unknown number and the bound number in turn, and checks the toast or started
 * chat for each.
 */
package com.fennovel.circle.mvp.login.view;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.inputmethod.EditorInfo;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.BackendCodes;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.net.CServiceApi;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.udesk.activity.UdeskChatActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Customer service before log-in: a typed device number opens the chat when its product offers it. */
@RunWith(RobolectricTestRunner.class)
public class UdeskBindActivityTest {

    @Test
    public void aTypedDeviceNumberOpensTheChatOnlyForASupportedDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(app);
        // Someone owns a watch (its product offers customer service); then nobody is logged in here.
        AppRun.signIn(app, "owner@example.com", "secret12");
        // Binds the device directly through the backend's bind endpoint with the owner's token,
        // without building any home screen.
        new OkHttpClient().newCall(new Request.Builder().url(AppRun.startBackend() + "/device/bind").header("token", prefs.getToken())
                .post(new FormBody.Builder().add("encoding", "860000000000001").add("encodingType", "IMEI").build()).build()).execute().close();
        // Clears the tokens in both preferences and CServiceApi so the screen runs without a
        // logged-in user.
        prefs.saveAutoLogin(false);
        prefs.saveToken("");
        prefs.saveRefreshToken("");
        CServiceApi.setAcess_Token("");
        CServiceApi.setRefreshAcess_Token("");

        UdeskBindActivity udesk = Robolectric.buildActivity(UdeskBindActivity.class).setup().get();
        // Sending with an empty field gives a please_input_number toast and makes no request.
        udesk.editText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(app.getString(R.string.please_input_number), ShadowToast.getTextOfLatestToast());

        udesk.editText.setText("350000000000009");
        udesk.editText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A number the backend does not support gives the udesk_nosupport toast after the reply
        // arrives.
        assertTrue(BackendCodes.until(() -> app.getString(R.string.udesk_nosupport).equals(ShadowToast.getTextOfLatestToast())));

        udesk.editText.setText("860000000000001");
        udesk.editText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(UdeskChatActivity.class.getName(), AppRun.awaitNextStarted(udesk).getComponent().getClassName());
        // The supported number opens UdeskChatActivity and is saved as the Udesk IMEI.
        assertEquals("860000000000001", prefs.getImeiUdesk());
    }
}
