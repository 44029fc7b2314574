/*
 * Drives the About screen under Robolectric by building activities, clicking rows and reading the
 * intent each click starts. The shared click helper idles the main looper so work posted by the
 * click runs, then takes the next started intent. Tests that reach the network first store the
 * local backend's address as the service environment, then poll through MineRun.waitFor. The two
 * rating tests share rate, which opens the rating dialog and presses one of its buttons; they
 * differ only in whether a store package is installed in the shadow package manager.
 */
package com.fennovel.circle.mvp.mine.about.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.mine.MineRun;
import com.fennovel.circle.mvp.updata.UpdataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** About: the backend's newer version leads to the update prompt; rating the app; the info rows open their pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Returns null when the click started nothing. getNextStartedActivity also removes the intent
     * it returns, so each call sees only what started after the previous call.
     */
    private static Intent click(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void newerBackendVersionOpensForcedUpdatePromptLeadingToTheStore() throws Exception {
        // Points the version check at the local backend started here.
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setServiceEnvironment(AppRun.startBackend());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The check answers asynchronously, so each poll clicks again and keeps the first non-null
        // intent. The one-element array lets the lambda write a result back while its reference
        // stays effectively final.
        MineRun.waitFor(() -> (next[0] = click(about, R.id.rlCheckVersion)) != null);
        assertEquals(UpdataActivity.class.getName(), next[0].getComponent().getClassName());
        // CoerceUpdate set to true marks a forced update; the prompt built from this intent must
        // then hide tvDont, which is checked below.
        assertTrue(next[0].getBooleanExtra("CoerceUpdate", false));

        UpdataActivity prompt = Robolectric.buildActivity(UpdataActivity.class, next[0]).setup().get();
        assertEquals("V2.3.1", ((TextView) prompt.findViewById(R.id.version)).getText().toString());
        assertEquals(View.GONE, prompt.findViewById(R.id.tvDont).getVisibility());
        // Pressing update starts a view intent on the market URI for this package, so the store
        // page is checked through the intent's data string.
        Intent store = click(prompt, R.id.tvUpdate);
        assertEquals("market://details?id=" + prompt.getPackageName(), store.getDataString());
    }

    @Test
    public void infoRowsOpenTheirPages() {
        // No backend is set for these rows. The web rows carry their page address in the url extra
        // and are matched only by its ending, so the host part never matters.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(click(about, R.id.rlFunctiionIntroduction).getStringExtra("url").endsWith("/static/introduce.html"));
        assertTrue(click(about, R.id.rlPrivacyPolicy).getStringExtra("url").endsWith("/static/privacyPolicy.html"));
        assertEquals(CopyRightActivity.class.getName(), click(about, R.id.rlCopyright).getComponent().getClassName());
        Intent legal = click(about, R.id.rlLegalInformation);
        assertEquals(LegalInformationActivity.class.getName(), legal.getComponent().getClassName());
        // The legal screen is built from the intent the row produced, so whatever extras the row
        // passed reach it as they would in the app.
        LegalInformationActivity page = Robolectric.buildActivity(LegalInformationActivity.class, legal).setup().get();
        assertTrue(click(page, R.id.rlServiceAgreement).getStringExtra("url").contains("servicAgreement"));
        assertNotNull(Robolectric.buildActivity(CopyRightActivity.class).setup().get().findViewById(R.id.tvBack));
    }

    /**
     * Opens About, taps the score row and presses button in the dialog that appears. The idle
     * after the press lets the resulting popup or intent be posted before the caller inspects it.
     */
    private static AboutActivity rate(int button) throws Exception {
        // the screen checks for a new version on open: keep that on the local backend
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setServiceEnvironment(AppRun.startBackend());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about, R.id.rlScore);
        // The click just before is what showed this dialog, so getLatestDialog returns the rating
        // dialog here.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return about;
    }

    @Test
    public void installedStoreIsOfferedAndOpensThisAppsPage() throws Exception {
        // A store package is installed so that the picker has an entry with a known label to show.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        store.applicationInfo.nonLocalizedLabel = "Play Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);

        AboutActivity about = rate(R.id.btnAgree);
        // The picker is a popup window, not a dialog, so it is fetched from the application
        // shadow. Its entries may fill in after the popup appears, hence the wait.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        MineRun.waitFor(() -> MineRun.findText(picker, "Play Store") != null);
        ((View) MineRun.findText(picker, "Play Store").getParent()).performClick();
        // The click on the entry's row (the parent of the label) starts the market intent aimed at
        // the chosen package.
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals("market://details?id=" + about.getPackageName(), next.getDataString());
        assertEquals("com.android.vending", next.getPackage());
    }

    @Test
    public void withoutAStoreTheFallbackLinkOpens() throws Exception {
        // No store package is installed in this test. Pressing refuse must start a plain view
        // intent on the fallback address.
        AboutActivity about = rate(R.id.btnRefuse);
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Constant.APP_YYB_URL, next.getDataString());
    }
}
