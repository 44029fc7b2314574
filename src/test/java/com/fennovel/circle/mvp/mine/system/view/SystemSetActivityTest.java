/*
 * Drives the system-settings screens under Robolectric against a running backend with a signed-in
 * account, then checks each result either in the user config the backend stores or in the activity
 * the screen starts next. Every test starts the backend and signs in before it builds any screen,
 * because the screens load and save through that account. Saves and loads finish asynchronously,
 * so the tests poll with MineRun.waitFor before asserting. conf reads back one stored key, and
 * tapRow clicks a list row found by its visible text.
 */
package com.fennovel.circle.mvp.mine.system.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.abroad.chosearea.ChoiceAreaActivity;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.mine.MineRun;
import com.fennovel.circle.skin.view.SkinDownloadActivity;
import com.fennovel.webengine.util.file.FFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** System settings: switches and quiet hours saved on the backend, the cache, the rows to area, language and skins. */
@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest {

    /**
     * Returns the value MineRun.field gives for the key under the user-config path; callers poll
     * it because a switch click is saved to the backend asynchronously.
     */
    private static String conf(String key) {
        return MineRun.field("/app/user/userConf", key);
    }

    /** Taps the list row that shows text. */
    private static void tapRow(android.app.Activity screen, String text) throws Exception {
        // Waits until the text is on screen, since the list may fill only after a load; findText
        // then runs again because the waiting lambda hands back no view.
        MineRun.waitFor(() -> MineRun.findText(screen.getWindow().getDecorView(), text) != null);
        // The text view is walked up to the direct child of the RecyclerView so the click lands on
        // the row's root; a text outside any RecyclerView would end in a ClassCastException once
        // the climb reaches the window root, which isn't a View.
        View row = MineRun.findText(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    public void cityChosenInLocationSetKeepsTheUsersCountry() throws Exception {
        AppRun.startBackend();
        AppRun.signIn(RuntimeEnvironment.getApplication(), "city@example.com", "secret12");
        // The province list is built first; tapping a province starts the city list.
        LocationShowActivity provinces = Robolectric.buildActivity(LocationShowActivity.class).setup().get();
        tapRow(provinces, "Bavaria");
        // The city list is built from the very intent the province list started, so whatever
        // extras the tap put there reach it.
        LocationSetActivity cities = Robolectric.buildActivity(LocationSetActivity.class, shadowOf(provinces).getNextStartedActivity()).setup().get();
        tapRow(cities, "Munich");
        // The row reads "Munich" but the stored region is expected as "München", and the country
        // stays "Germany", the account's country, although nothing on these screens picked it.
        MineRun.waitFor(() -> "München".equals(conf("region")));
        assertEquals("München", conf("region"));
        assertEquals("Germany", conf("country"));
    }

    @Test
    public void switchesAndQuietHoursReachTheBackend() throws Exception {
        AppRun.startBackend();
        AppRun.signIn(RuntimeEnvironment.getApplication(), "settings@example.com", "secret12");
        SystemSetActivity screen = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        // Window focus is delivered by hand after setup(); only then does the test wait for the
        // loaded switch state.
        screen.onWindowFocusChanged(true);
        // A freshly signed-in account is expected to load with the mute switch checked.
        MineRun.waitFor(() -> screen.tbMuteSwitch.isChecked());
        assertTrue(screen.tbMuteSwitch.isChecked());

        screen.tbNotDisturbModeSwitch.performClick();
        MineRun.waitFor(() -> "1".equals(conf("noDisturbSwitch")));
        assertEquals("1", conf("noDisturbSwitch"));
        // The mute switch was checked after loading, so this click unchecks it and the backend's
        // voiceSwitch is expected to become "0".
        screen.tbMuteSwitch.performClick();
        MineRun.waitFor(() -> "0".equals(conf("voiceSwitch")));
        assertEquals("0", conf("voiceSwitch"));

        screen.findViewById(R.id.rlNotDisturbTimesSet).performClick();
        // Idling the main looper lets the time-picker dialog show before its confirm button is
        // clicked, so the default times are confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        MineRun.waitFor(() -> !conf("noDisturbFrom").isEmpty());
        // Only the shape is checked: a digits-only value of at least 12 digits.
        assertTrue(conf("noDisturbFrom").matches("\\d{12,}"));

        // rows and screens are paired by index: the first row must open ChoiceAreaActivity, and so
        // on.
        int[] rows = {R.id.rlArea, R.id.rlLanguage, R.id.rlSkin};
        Class<?>[] screens = {ChoiceAreaActivity.class, LanguageActivity.class, SkinDownloadActivity.class};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void confirmedLanguageIsStoredAndRestartsMainAndLaterScreensInIt() throws Exception {
        AppRun.startBackend();
        AppRun.signIn(RuntimeEnvironment.getApplication(), "langue@example.com", "secret12");
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        screen.findViewById(R.id.fr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The language change takes effect only after the confirm dialog's OK; the stored language
        // and the restart are checked right after it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals("fr", SharedPreferenceUtil.getInstance(screen).getLanguage());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the restarted main screen replaces the old task
        // instead of stacking on it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Main is built from the restart intent; clicking viewFourth opens the tab whose labels
        // are expected in French.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(R.id.viewFourth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MineRun.findText(main.getWindow().getDecorView(), "Moi"));
        assertNotNull(MineRun.findText(main.getWindow().getDecorView(), "Paramètres"));
        // A settings screen built with no intent also shows French, so the stored language applies
        // to screens opened later, not only to the restarted one.
        SystemSetActivity set = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        assertNotNull(MineRun.findText(set.getWindow().getDecorView(), "Langue"));
    }

    @Test
    public void cacheSizeIsShownAndClearedAfterConfirming() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRun.startBackend();
        AppRun.signIn(app, "cache@example.com", "secret12");
        // downloaded mini-apps live under /JMSmallApp/
        File cache = new File(FFileUtil.getEngineCacheDir(app, "/JMSmallApp/"));
        // The cache is seeded with one nested folder under smallapp so that both the size and the
        // deletion of the whole folder can be checked.
        new File(cache, "smallapp/3899989").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "smallapp/3899989/index.html"))) {
            // 2048 zero bytes is the only content, so the size reads 2048 / 1024 = 2.00 KB, shown
            // as "2.00KB".
            out.write(new byte[2048]);
        }

        SystemSetActivity screen = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        screen.onWindowFocusChanged(true);
        TextView size = screen.findViewById(R.id.tvClearCacheValue);
        MineRun.waitFor(() -> "2.00KB".equals(size.getText().toString()));
        assertEquals("2.00KB", size.getText().toString());

        screen.findViewById(R.id.rlClearCache).performClick();
        // Clearing runs only after the confirm dialog's OK; the toast is awaited because the
        // delete finishes asynchronously.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        MineRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());
        // Once the toast is shown the size label already reads "0.00KB" and the smallapp folder is
        // gone, not just emptied.
        assertEquals("0.00KB", size.getText().toString());
        assertFalse(new File(cache, "smallapp").exists());
    }
}
