package com.fennovel.circle.mvp.mine.sharemanage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.mine.MineRun;
import com.fennovel.circle.utils.CommonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Device sharing: the owner's watch shared with a friend by share code, then listed and taken back. */
@RunWith(RobolectricTestRunner.class)
public class ShareManageTest {

    private static String IMEI;
    private static int run;
    private String friendId;

    /** The owner binds a watch and makes a share code; the friend (own session) binds with it. */
    @Before
    public void shareWatchWithFriend() throws Exception {
        String backend = AppRun.startBackend();
        String friend = "friend" + ++run + "@example.com";
        AppRun.signIn(RuntimeEnvironment.getApplication(), "owner" + run + "@example.com", "secret12");
        IMEI = "86000000000000" + run;
        String deviceId = MineRun.api("POST", "/device/bind", "encoding=" + IMEI + "&encodingType=IMEI")
                .getAsJsonObject().get("deviceId").getAsString();
        String code = MineRun.api("GET", "/device/share/code?deviceIds=" + deviceId, null).getAsString();
        AppRun.registerEmail(friend, "secret34");
        OkHttpClient http = new OkHttpClient();
        String login = "{\"account\":\"" + friend + "\",\"password\":\"" + CommonUtil.md5Encryption("secret34") + "\",\"deviceId\":\"t\"}";
        try (okhttp3.Response r = http.newCall(new Request.Builder().url(backend + "/auth/login/account")
                .post(RequestBody.create(MediaType.parse("application/json"), login)).build()).execute()) {
            JsonObject data = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
            friendId = data.get("accountId").getAsString();
            http.newCall(new Request.Builder().url(backend + "/device/share/bind").header("token", data.get("token").getAsString())
                    .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "shareNo=" + code)).build()).execute().close();
        }
    }

    private static void confirm(View button) {
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void sharedAccountIsListedAndItsShareCancelled() throws Exception {
        ShareAccountManageActivity screen = Robolectric.buildActivity(ShareAccountManageActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        String account = screen.getString(R.string.share_user) + ":friend" + run + "@example.com";
        MineRun.waitFor(() -> MineRun.findText(root, account) != null);
        View row = (View) MineRun.findText(root, account).getParent().getParent();
        assertNotNull(MineRun.findText(row, "IMEI:" + IMEI));

        confirm(row.findViewById(R.id.cancel));
        MineRun.waitFor(() -> MineRun.findText(root, account) == null);
        assertNull(MineRun.findText(root, account));
        assertEquals(0, MineRun.api("GET", "/device/share/deviceToUser", null).getAsJsonArray().size());
    }

    @Test
    public void devicesSharedToOneAccountOpenTheirPanelAndCanBeTakenBack() throws Exception {
        Intent start = new Intent().putExtra("shareUserId", friendId);
        ShareDeviceManageActivity screen = Robolectric.buildActivity(ShareDeviceManageActivity.class, start).setup().get();
        View root = screen.getWindow().getDecorView();
        MineRun.waitFor(() -> MineRun.findText(root, "IMEI:" + IMEI) != null);
        View row = (View) MineRun.findText(root, "IMEI:" + IMEI).getParent().getParent().getParent();

        row.findViewById(R.id.content).performClick();
        Intent panel = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivityV2.class.getName(), panel.getComponent().getClassName());
        assertEquals(IMEI, panel.getStringExtra("encoding"));
        assertEquals("3899989", panel.getStringExtra("activity_nav_appid"));

        confirm(row.findViewById(R.id.ivDelete));
        MineRun.waitFor(() -> MineRun.findText(root, "IMEI:" + IMEI) == null);
        assertEquals(0, MineRun.api("GET", "/device/share/deviceList?shareUserId=" + friendId, null).getAsJsonArray().size());
        screen.findViewById(R.id.tvBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
