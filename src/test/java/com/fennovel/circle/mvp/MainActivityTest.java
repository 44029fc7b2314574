/*
 * Drives the app's main screen under Robolectric against the local backend, each test signed in
 * with its own address. openMain starts the backend, signs in and runs the activity through setup.
 * It keeps the controller so a test can later tear the screen down or hand it a new intent. Events
 * go through the default EventBus with only a tag set. The tests read back fragments, tab colours
 * and icons, started intents, dialogs, toasts and saved preferences.
 */
package com.fennovel.circle.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.retrofit.net.net.common.RetrofitClient;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.home.HomeRun;
import com.fennovel.circle.mvp.home.home.HomeFragment;
import com.fennovel.circle.mvp.login.view.LoginActivity;
import com.fennovel.circle.mvp.message.view.MessageFragment;
import com.fennovel.circle.mvp.updata.UpdataActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main shell: tabs, update prompt, logout dialogs, message badge, back key, share links. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reassigned by each openMain call, so after a second call it controls only the newest
     * activity.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    private MainActivity openMain(String email) throws Exception {
        AppRun.startBackend();
        AppRun.signIn(app, email, "secret12");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** ButterKnife re-enables clicks through a posted task, which must run before the next test. */
    @org.junit.After
    public void settle() throws Exception {
        HomeRun.waitFor(() -> true);
    }

    private static void post(String tag) {
        // Only the tag is set, which is all the events posted by these tests carry.
        EventBusModel<Object> event = new EventBusModel<>();
        event.tag = tag;
        EventBus.getDefault().post(event);
    }

    private static String dialogText(Dialog dialog) {
        // Reads the message view of the app's prompt dialogs.
        return ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString();
    }

    @Test
    public void tabsShowTheirFragmentAndHighlightTheTab() throws Exception {
        MainActivity main = openMain("tabs@example.com");
        // The first fragment in the manager is the home tab.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        main.findViewById(R.id.viewThird).performClick();
        HomeRun.waitFor(() -> true);
        MessageFragment message = null;
        // Any home fragment must be hidden once the message tab is chosen. The chosen label takes
        // tab_chose_color and the first tab's label takes tab_not_chose_color.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) message = (MessageFragment) f;
            else if (f instanceof HomeFragment) assertTrue(f + " " + main.getSupportFragmentManager().getFragments(), f.isHidden());
        }
        assertNotNull(message);
        assertFalse(message.isHidden());
        int chosen = ContextCompat.getColor(main, R.color.tab_chose_color);
        assertEquals(chosen, ((TextView) main.findViewById(R.id.textViewThird)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.tab_not_chose_color), ((TextView) main.findViewById(R.id.textViewFirst)).getCurrentTextColor());
    }

    @Test
    public void olderAppIsSentToTheForcedUpdateScreen() throws Exception {
        // The package's own version is left unchanged, which the backend answers as older. So the
        // update screen is started with the forced flag, target version 2.3.1 and an APK URL.
        MainActivity main = openMain("update@example.com");
        Intent update = AppRun.awaitNextStarted(main);
        assertEquals(UpdataActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("CoerceUpdate", false));
        assertEquals("2.3.1", update.getStringExtra("updateVersion"));
        assertTrue(update.getStringExtra("update_url").endsWith("/static/app-release.apk"));
    }

    @Test
    public void currentAppIsNotAskedToUpdate() throws Exception {
        // Setting versionName to 2.3.1 before the screen opens makes the app current, so the
        // update screen must not be started.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "2.3.1";
        MainActivity main = openMain("current@example.com");
        // The condition never holds, so this returns only once waitFor stops waiting, which gives
        // the version check time to run. Every intent started meanwhile is then drained, and none
        // may target UpdataActivity.
        HomeRun.waitFor(() -> false == true);
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent() != null && UpdataActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void lostSessionShowsOneDialogThatLeadsToLogin() throws Exception {
        MainActivity main = openMain("logout@example.com");
        // The multi-user event shows one dialog. A later plain logout event must leave that same
        // dialog as the latest rather than add a second.
        post("logout_by_multi_user");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.login_out_remind1), dialogText(dialog));
        post("logout");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.findViewById(R.id.btnOk).performClick();
        // Other screens may have been started earlier, so intents are skipped until the login one.
        // It must carry exactly NEW_TASK and CLEAR_TASK, the main screen must finish and
        // auto-login must be off.
        Intent login = shadowOf(main).getNextStartedActivity();
        while (!LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(main.isFinishing());
        assertFalse(SharedPreferenceUtil.getInstance(app).getAutoLogin());
    }

    @Test
    public void expiredTokenShowsTheInvalidLoginText() throws Exception {
        MainActivity main = openMain("expired@example.com");
        // Without the multi-user event first, a plain logout shows the invalid-login text instead.
        post("logout");
        assertEquals(main.getString(R.string.login_info_invalid), dialogText(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void expiredTokenIsRefreshedForRequestsAtOnceAndTheUserStaysSignedIn() throws Exception {
        AppRun.startBackend();
        AppRun.signIn(app, "refresh@example.com", "secret12");
        // A bound device gives the home list a row, and loading that row needs the refreshed
        // token.
        HomeRun.bind("861234567890124");
        SharedPreferenceUtil.getInstance(app).saveToken("expired"); // the backend answers 300004 to it
        // The interceptor count of the shared OkHttp builder is taken before the screen opens, so
        // it can be compared after the refresh.
        int sharedInterceptors = RetrofitClient.OKHttpHolder.OK_HTTP_BUILDER.interceptors().size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertTrue(HomeRun.waitFor(() -> HomeRun.rows(list) == 1));
        assertEquals("the refresh leaves the shared builder as it was", sharedInterceptors, RetrofitClient.OKHttpHolder.OK_HTTP_BUILDER.interceptors().size());
        // No dialog may show the invalid-login text; dialogs without a tvContent view are passed
        // over before their text is read.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown.findViewById(R.id.tvContent) == null || !dialogText(shown).equals(main.getString(R.string.login_info_invalid)));
        }
        assertTrue(SharedPreferenceUtil.getInstance(app).getAutoLogin());
    }

    @Test
    public void messagePushPutsARedDotOnTheMessageTab() throws Exception {
        MainActivity main = openMain("badge@example.com");
        // Away from the message tab the push shows the plain red dot; once that tab is selected,
        // the same push shows the filled variant.
        post("message_notification");
        assertEquals(R.drawable.activity_home_message_red_dot,
                shadowOf(((android.widget.ImageView) main.findViewById(R.id.imageViewThird)).getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.viewThird).performClick();
        post("message_notification");
        assertEquals(R.drawable.activity_home_message_filled_red_dot,
                shadowOf(((android.widget.ImageView) main.findViewById(R.id.imageViewThird)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity main = openMain("back@example.com");
        // The first back press only shows the exit tip toast; a second one right after finishes
        // the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.exit_app_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void sharedDeviceLinkAddsTheDeviceToTheHomeList() throws Exception {
        // The owner shares a bound device from the home list; the link's code goes to a second user.
        MainActivity owner = openMain("owner@example.com");
        HomeRun.bind("861234567890123");
        RecyclerView list = owner.findViewById(R.id.recyclerView);
        HomeRun.waitFor(() -> HomeRun.rows(list) == 1);
        // The first row's share control opens a dialog whose url view holds the link. The code is
        // everything after the last '='; for example, a link ending in data=abc gives abc.
        HomeRun.row(list, 0).findViewById(R.id.ivShare).performClick();
        HomeRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.url) != null);
        String link = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.url)).getText().toString();
        String code = link.substring(link.lastIndexOf('=') + 1);

        // The owner's screen is torn down before the second user signs in. openMain then replaces
        // controller, so newIntent reaches the friend's screen.
        controller.pause().stop().destroy();
        MainActivity friend = openMain("friend@example.com");
        RecyclerView friendList = friend.findViewById(R.id.recyclerView);
        // The wake flag and a share URI carrying the code ask the friend to confirm binding.
        // Confirming must add the owner's device, shown by its IMEI text.
        Intent wake = new Intent().putExtra("isWakeApp", true).setData(Uri.parse("jimimax://share?data=" + code));
        controller.newIntent(wake);
        String ask = friend.getString(R.string.share_device_bind);
        assertTrue(HomeRun.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvContent) != null && ask.equals(dialogText(ShadowDialog.getLatestDialog()))));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnOk).performClick();
        assertTrue(HomeRun.waitFor(() -> HomeRun.rows(friendList) == 1));
        assertEquals("imei:861234567890123", ((TextView) HomeRun.row(friendList, 0).findViewById(R.id.tvDeviceImei)).getText().toString());
    }
}
