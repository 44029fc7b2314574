/*
 * Tests device sharing with two accounts on the local backend. It switches between them by
 * swapping the token stored in shared preferences, which MineRun.api reads on each call. The
 * @Before step signs in a friend and an owner whose addresses carry the run number, binds a watch
 * as the owner, makes a share code, binds it as the friend and then restores the owner's token.
 * Each test therefore starts as the owner with one shared device, removes the share through a
 * confirm dialog and checks that the backend reports nothing shared.
 */
package com.fennovel.circle.mvp.mine.sharemanage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.mine.MineRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Device sharing: the owner's watch shared with a friend by share code, then listed and taken back. */
@RunWith(RobolectricTestRunner.class)
public class ShareManageTest {

    /**
     * These are static because JUnit makes a new test object for each method. run grows on each
     * setup so that accounts and IMEIs differ per test; run 2, for example, gives IMEI
     * 860000000000002.
     */
    private static String imei;
    private static int run;
    /**
     * The friend's account id, used in the device screen's start intent and in the backend query.
     */
    private String friendId;

    /** The owner binds a watch and makes a share code; the friend (own session) binds with it. */
    @Before
    public void shareWatchWithFriend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(app);
        // Each sign-in saves its account's token and id in prefs, so they are read right away,
        // before the next sign-in overwrites them.
        AppRun.signIn(app, "friend" + ++run + "@example.com", "secret34");
        String friendToken = prefs.getToken();
        friendId = prefs.getAccountId();
        AppRun.signIn(app, "owner" + run + "@example.com", "secret12");
        String ownerToken = prefs.getToken();
        imei = "86000000000000" + run;
        String deviceId = MineRun.api("POST", "/device/bind", "encoding=" + imei + "&encodingType=IMEI")
                .getAsJsonObject().get("deviceId").getAsString();
        // The share code comes back as a bare string in data.
        String code = MineRun.api("GET", "/device/share/code?deviceIds=" + deviceId, null).getAsString();
        // Swapping in the friend's token makes the next api call act as the friend.
        prefs.saveToken(friendToken);
        MineRun.api("POST", "/device/share/bind", "shareNo=" + code);
        // Restoring the owner's token makes the screens under test run as the owner.
        prefs.saveToken(ownerToken);
    }

    private static void confirm(View button) {
        button.performClick();
        // The click shows the confirm dialog, so its OK button is pressed at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void sharedAccountIsListedAndItsShareCancelled() throws Exception {
        ShareAccountManageActivity screen = Robolectric.buildActivity(ShareAccountManageActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // Rows name the friend as share_user, then a colon, then the e-mail used at sign-in.
        String account = screen.getString(R.string.share_user) + ":friend" + run + "@example.com";
        MineRun.waitFor(() -> MineRun.findText(root, account) != null);
        View row = (View) MineRun.findText(root, account).getParent().getParent();
        assertNotNull(MineRun.findText(row, "IMEI:" + imei));

        confirm(row.findViewById(R.id.cancel));
        MineRun.waitFor(() -> MineRun.findText(root, account) == null);
        assertNull(MineRun.findText(root, account));
        // deviceToUser lists the owner's shares, and it must be empty after the cancel.
        assertEquals(0, MineRun.api("GET", "/device/share/deviceToUser", null).getAsJsonArray().size());
    }

    @Test
    public void devicesSharedToOneAccountOpenTheirPanelAndCanBeTakenBack() throws Exception {
        // The screen lists the devices shared to the account given by shareUserId.
        Intent start = new Intent().putExtra("shareUserId", friendId);
        ShareDeviceManageActivity screen = Robolectric.buildActivity(ShareDeviceManageActivity.class, start).setup().get();
        View root = screen.getWindow().getDecorView();
        MineRun.waitFor(() -> MineRun.findText(root, "IMEI:" + imei) != null);
        // Three levels above the IMEI label is the row that holds content and ivDelete.
        View row = (View) MineRun.findText(root, "IMEI:" + imei).getParent().getParent().getParent();

        row.findViewById(R.id.content).performClick();
        Intent panel = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivityV2.class.getName(), panel.getComponent().getClassName());
        // The panel intent carries the device's IMEI and the app id 3899989, the same id paidOrder
        // sends.
        assertEquals(imei, panel.getStringExtra("encoding"));
        assertEquals("3899989", panel.getStringExtra("activity_nav_appid"));

        confirm(row.findViewById(R.id.ivDelete));
        MineRun.waitFor(() -> MineRun.findText(root, "IMEI:" + imei) == null);
        assertEquals(0, MineRun.api("GET", "/device/share/deviceList?shareUserId=" + friendId, null).getAsJsonArray().size());
        // Going back after the removal must leave RESULT_OK as the screen's result.
        screen.findViewById(R.id.tvBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
