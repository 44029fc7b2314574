/*
 * Tests the profile screen against the local backend, with a fresh account for each test made
 * unique by System.nanoTime in the address. The @Before step signs in, opens the screen and waits
 * until the backend's default nickname shows, so each test starts from loaded data. Edits go
 * through the screen's dialogs and pickers. After each edit the test polls the row's text, then
 * reads the backend's user info to confirm the value was saved. The helpers all act on the shared
 * screen field, which a test may replace with a newly built activity.
 */
package com.fennovel.circle.mvp.mine.mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.abroad.bindemall.view.BindEmallActivity;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.login.view.LoginActivity;
import com.fennovel.circle.mvp.mine.MineRun;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The profile screen: each edit goes to the backend and shows on its row; bind e-mail, avatar, log out. */
@RunWith(RobolectricTestRunner.class)
public class UserInfromationActivityTest {

    /**
     * The activity under test. It is reassigned when a test rebuilds the screen, so the helpers
     * follow the new instance.
     */
    private UserInfromationActivity screen;

    @Before
    public void open() throws Exception {
        AppRun.startBackend();
        AppRun.signIn(RuntimeEnvironment.getApplication(), "profile" + System.nanoTime() + "@example.com", "secret12");
        screen = Robolectric.buildActivity(UserInfromationActivity.class).setup().get();
        String nick = "user" + SharedPreferenceUtil.getInstance(screen).getAccountId();
        // waitFor returns after its attempts run out without failing, so the assert that follows
        // is what reports a profile that never loaded.
        MineRun.waitFor(() -> nick.equals(text(R.id.tvNicknameValue)));
        assertEquals(nick, text(R.id.tvNicknameValue));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The backend's view of the profile, read with the stored session token.
     */
    private JsonObject info() throws Exception {
        return MineRun.api("GET", "/app/user/userInfo", null).getAsJsonObject();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // The idle runs work posted by the click, so dialogs or intents exist before the caller
        // looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the picker's only wheel to index (or leaves it) and presses its submit button. */
    private void submitPicker(int index) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) picker.findViewById(android.R.id.content);
        // The picker's views are reached by position. The first child of content holds the title
        // row, whose third child is the submit button; its second child holds the wheels. A change
        // to that layout breaks this helper.
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        ViewGroup wheels = (ViewGroup) content.getChildAt(1);
        // A negative index keeps the wheel's current value. The birthday picker uses this to
        // accept its default date.
        if (index >= 0) {
            ((NumberPicker) wheels.getChildAt(0)).setValue(index);
        }
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
    }

    @Test
    public void editsReachTheBackendAndShowOnTheirRows() throws Exception {
        // Each edit below waits for its row text before reading the backend, because the save and
        // the row update happen asynchronously.
        click(R.id.rlNickname);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etInput)).setText("Walker");
        edit.findViewById(R.id.btOk).performClick();
        MineRun.waitFor(() -> "Walker".equals(text(R.id.tvNicknameValue)));
        assertEquals("Walker", info().get("nickName").getAsString());
        assertEquals("Walker", SharedPreferenceUtil.getInstance(screen).getNickname());

        click(R.id.rlSex);
        // tvPopSecondName is the second choice of the option dialog. Here it selects woman, which
        // the backend stores as sex 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPopSecondName).performClick();
        String woman = screen.getString(R.string.woman);
        MineRun.waitFor(() -> woman.equals(text(R.id.tvSexValue)));
        assertEquals("0", info().get("sex").getAsString());

        click(R.id.rlHeight);
        // Index 55 gives 175 cm, an offset of 120 from the wheel index. The weight picker below
        // uses index 20 for 60 kg, an offset of 40.
        submitPicker(55);
        MineRun.waitFor(() -> "175 cm".equals(text(R.id.tvHeightValue)));
        assertEquals("175", info().get("height").getAsString());

        click(R.id.rlWeight);
        submitPicker(20);
        MineRun.waitFor(() -> "60 kg".equals(text(R.id.tvWeightValue)));
        assertEquals("60", info().get("weight").getAsString());

        click(R.id.rlBirthday);
        submitPicker(-1);
        // The default date is not fixed, so the birthday is checked only for its yyyy-MM-dd shape
        // and for matching what the backend stored.
        MineRun.waitFor(() -> text(R.id.tvBirthdayValue).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(text(R.id.tvBirthdayValue), info().get("birthday").getAsString());
    }

    @Test
    public void unboundAccountRowOpensBindEmailAndLogoutEndsTheSession() throws Exception {
        // Clearing the stored e-mail and rebuilding the screen makes the account row show un_bind
        // instead of an address.
        SharedPreferenceUtil.getInstance(screen).saveEmail("");
        screen = Robolectric.buildActivity(UserInfromationActivity.class).setup().get();
        String unBind = screen.getString(R.string.un_bind);
        MineRun.waitFor(() -> unBind.equals(text(R.id.tvPhoneNumberValue)));
        click(R.id.rlPhoneNumber);
        assertEquals(BindEmallActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Logout must start login with the task cleared, empty the stored token and finish this
        // screen; all three are asserted.
        click(R.id.btnLogout);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", SharedPreferenceUtil.getInstance(screen).getToken());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void avatarFromGalleryGoesToSquareCrop() throws Exception {
        click(R.id.rlHeadIcon);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPopSecondName).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The file's bytes are never inspected; only its URI is checked as it is forwarded to the
        // crop screen.
        File picture = new File(screen.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // receiveResult hands the picked file to the screen as the chooser's result, which must
        // start the crop step with the same URI.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // The crop activity is matched by a substring of its class name, not by an exact class.
        assertTrue(crop.getComponent().getClassName().contains("crop"));
        assertEquals(Uri.fromFile(picture), crop.getData());
    }
}
