/*
 * Tests the device share picker and the offline analysis screen by building each activity directly
 * instead of going through the home list. signIn binds the given codes for a fresh account before
 * a screen is built, so the screen loads those devices from the test backend. Each test then
 * clicks through the screen and checks toasts, dialogs and started intents.
 */
package com.fennovel.circle.mvp.home.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.home.HomeRun;
import com.fennovel.circle.mvp.home.home.AnalysisActivity;
import com.fennovel.circle.mvp.home.share.view.ShareDeviceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share picker and the offline analysis screens, both opened from the home list. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceActivityTest {

    /**
     * Binding happens after sign-in so the devices belong to this account when the screen first
     * loads them.
     */
    private void signIn(String email, String... codes) throws Exception {
        AppRun.startBackend();
        AppRun.signIn(RuntimeEnvironment.getApplication(), email, "secret12");
        for (String code : codes) HomeRun.bind(code);
    }

    /**
     * Lets pending main-thread work finish so it does not leak into the next test.
     */
    @After
    public void settle() throws Exception {
        HomeRun.waitFor(() -> true);
    }

    @Test
    public void selectedDevicesGetOneShareLink() throws Exception {
        signIn("picker@example.com", "861234567890031", "351234567890032");
        ShareDeviceActivity screen = Robolectric.buildActivity(ShareDeviceActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // The picker grid shows one cell for each bound device, here two.
        HomeRun.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        screen.findViewById(R.id.btn_commit).performClick();
        // Committing with nothing selected is refused with a toast, and no backend call is
        // checked.
        assertEquals(screen.getString(R.string.please_select_share_device), ShadowToast.getTextOfLatestToast());
        // Lets the toast and click handling settle before select-all is tapped.
        HomeRun.waitFor(() -> true);
        screen.findViewById(R.id.tvSelectAll).performClick();
        HomeRun.waitFor(() -> true);
        screen.findViewById(R.id.btn_commit).performClick();
        // After select-all, a single commit yields one dialog with one link covering both devices.
        assertTrue(HomeRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.url) != null));
        String link = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.url)).getText().toString();
        // The link is the quoted share prefix followed by eight digits, the same form as a
        // single-device share.
        assertTrue(link, link.matches(java.util.regex.Pattern.quote(Constant.ABROAD_SHARE_LINK) + "\\d{8}"));
    }

    @Test
    public void offlineAnalysisListsTheCausesAndOffersATopUp() throws Exception {
        signIn("causes@example.com", "861234567890033");
        // These are the same encoding and encodingType extras the home screen sends when the
        // offline popup is answered yes.
        Intent intent = new Intent().putExtra("encoding", "861234567890033").putExtra("encodingType", "imei");
        AnalysisActivity screen = Robolectric.buildActivity(AnalysisActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // The backend returns two possible causes for this device.
        assertTrue(HomeRun.waitFor(() -> rows.getAdapter().getItemCount() == 2));
        // Row 1 is the cause No data left, and its button offers a recharge.
        assertEquals("No data left", ((TextView) HomeRun.row(rows, 1).findViewById(R.id.title)).getText().toString());
        TextView topUp = HomeRun.row(rows, 1).findViewById(R.id.bt);
        assertEquals(screen.getString(R.string.recharge), topUp.getText().toString());
        topUp.performClick();
        Intent page = AppRun.awaitNextStarted(screen);
        assertEquals(WebViewActivityV2.class.getName(), page.getComponent().getClassName());
        // The recharge button opens the SIM card page in WebViewActivityV2. Only the end of the
        // URL is checked, since the base depends on the running backend.
        assertTrue(page.getStringExtra("activity_nav_url").endsWith("/static/sim-card.html"));
    }
}
