/*
 * Exercises the home tab of MainActivity under Robolectric against a local test backend. Each test
 * signs in a fresh account, binds device codes, opens MainActivity and waits for the device list
 * before clicking rows and dialogs. openHome fills the main and list fields that rowView and
 * nextStarted read, so every test calls it before using them. Results are checked through started
 * intents, the latest shown dialog, the clipboard and the device list cached in shared
 * preferences, with asynchronous work awaited through HomeRun.waitFor conditions.
 */
package com.fennovel.circle.mvp.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.home.HomeRun;
import com.fennovel.circle.mvp.home.bind.view.ZXScanActivity;
import com.fennovel.circle.mvp.home.share.view.ShareDeviceActivity;
import com.fennovel.circle.rn.MainRNActivity;
import com.fennovel.circle.udesk.FloatViewManager;
import com.lzf.easyfloat.EasyFloat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The home tab: device list, row menu (share, rename, unbind), opening a device. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Activity built by openHome; nextStarted reads its queue of started intents.
     */
    private MainActivity main;
    /**
     * Device list RecyclerView inside main; rowView reads rows from it by position.
     */
    private RecyclerView list;

    /**
     * Devices are bound before MainActivity is built, so its first load already sees them. A fresh
     * email per test keeps each device list apart from the others.
     */
    private void openHome(String email, String... codes) throws Exception {
        AppRun.startBackend();
        AppRun.signIn(RuntimeEnvironment.getApplication(), email, "secret12");
        for (String code : codes) HomeRun.bind(code);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.recyclerView);
        // The wait ends when the row count equals the number of codes bound and row 0 can be
        // fetched. For example, one code means one row.
        HomeRun.waitFor(() -> HomeRun.rows(list) == codes.length && HomeRun.row(list, 0) != null);
    }

    /** ButterKnife re-enables clicks through a posted task, which must run before the next test. */
    @org.junit.After
    public void settle() throws Exception {
        HomeRun.waitFor(() -> true);
    }

    /**
     * Looks a child view up by id inside the list row at the given position, for example the
     * rename icon of row 0.
     */
    private View rowView(int position, int id) {
        return HomeRun.row(list, position).findViewById(id);
    }

    /**
     * Drains the started-activity queue until an intent for the given class turns up, and returns
     * null if none does. Intents for other classes are consumed along the way, so a later call
     * cannot see them.
     */
    private Intent nextStarted(Class<?> type) {
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            // The component check skips implicit intents, which have no class name to compare.
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    @Test
    public void listShowsTheBackendDevicesAndFollowsANewBind() throws Exception {
        openHome("list@example.com", "861234567890001");
        // The backend names this device Smart Watch, and the second text shows the code with an
        // imei: prefix.
        assertEquals("Smart Watch", ((TextView) rowView(0, R.id.tvDeviceName)).getText().toString());
        assertEquals("imei:861234567890001", ((TextView) rowView(0, R.id.tvDeviceImei)).getText().toString());
        // With at least one device, the list title reads my_device and the add button is visible.
        assertEquals(main.getString(R.string.my_device), ((TextView) main.findViewById(R.id.recycleTitle)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnAddDevice).getVisibility());
        // The home screen also stores the device list in preferences, and the stored text holds
        // the code.
        assertTrue(SharedPreferenceUtil.getInstance(main).getDeviceList().contains("861234567890001"));
        // A bind made after the screen is already open must still reach the list, which grows from
        // one row to two.
        HomeRun.bind("351234567890002");
        assertTrue(HomeRun.waitFor(() -> HomeRun.rows(list) == 2));
    }

    @Test
    public void emptyListOffersTheScanButton() throws Exception {
        openHome("empty@example.com");
        // With no devices, the title switches to add_device and the top add button is hidden,
        // leaving the scan entry in the list area.
        assertEquals(main.getString(R.string.add_device), ((TextView) main.findViewById(R.id.recycleTitle)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.btnAddDevice).getVisibility());
        HomeRun.row(list, 0);
        main.findViewById(R.id.tvScan).performClick();
        // The scan entry starts the QR scanner screen.
        assertTrue(nextStarted(ZXScanActivity.class) != null);
    }

    @Test
    public void renameAndUnbindReachTheBackend() throws Exception {
        openHome("rename@example.com", "861234567890003");
        rowView(0, R.id.ivEdiit).performClick();
        // The rename dialog is the latest shown one once the edit icon is clicked.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etInput)).setText("Kitchen");
        edit.findViewById(R.id.btOk).performClick();
        // The row text changes only after the backend accepts the new name, so the test waits for
        // it.
        assertTrue(HomeRun.waitFor(() -> "Kitchen".equals(((TextView) rowView(0, R.id.tvDeviceName)).getText().toString())));
        // The new name also reaches the cached device list in preferences.
        assertTrue(SharedPreferenceUtil.getInstance(main).getDeviceList().contains("Kitchen"));

        rowView(0, R.id.ivDelete).performClick();
        // The unbind dialog's OK button has the id btnOk, unlike btOk in the rename dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(HomeRun.waitFor(() -> HomeRun.rows(list) == 0));
        // Once the last device is gone, the title falls back to the empty-list wording.
        assertEquals(main.getString(R.string.add_device), ((TextView) main.findViewById(R.id.recycleTitle)).getText().toString());
        // a pull-to-refresh shows the backend no longer lists it
        main.findViewById(R.id.viewFirst).performClick();
        assertFalse(SharedPreferenceUtil.getInstance(main).getDeviceList().contains("861234567890003"));
    }

    @Test
    public void offlineDeviceAsksForAnalysisOnceThenOpensItsSmallApp() throws Exception {
        openHome("open@example.com", "861234567890004");
        rowView(0, R.id.content).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The offline popup title joins the product name and the last five digits of the code,
        // here Smart Watch-90004, followed by the offline word.
        assertEquals("Smart Watch-90004 " + main.getString(R.string.offlined), ((TextView) popup.findViewById(R.id.title)).getText().toString());
        // Answering no skips the analysis and opens the device's small app in WebViewActivityV2.
        popup.findViewById(R.id.no).performClick();
        Intent open = nextStarted(WebViewActivityV2.class);
        assertEquals("861234567890004", open.getStringExtra("encoding"));
        // These extras carry the app id for this product, appType 1, an owned (not shared) device
        // and a request to load the small app.
        assertEquals("3899989", open.getStringExtra("activity_nav_appid"));
        assertEquals(1, open.getExtras().getInt("appType"));
        assertFalse(open.getBooleanExtra("isShare", true));
        assertTrue(open.getBooleanExtra("activity_nav_need_load_smallapp", false));

        rowView(0, R.id.content).performClick();
        // The second tap opens the small app directly.
        assertTrue(nextStarted(WebViewActivityV2.class) != null);
        // No new dialog was shown, so the latest dialog is still the first popup.
        assertTrue(ShadowDialog.getLatestDialog() == popup);
    }

    @Test
    public void reactNativeSmallAppOpensTheRnHostOnItsUnpackedBundle() throws Exception {
        openHome("band@example.com", "361234567890001");
        rowView(0, R.id.content).performClick();
        // Starting the web view for real lets it go on to download and unpack the small app and
        // then hand over to MainRNActivity.
        Robolectric.buildActivity(WebViewActivityV2.class, nextStarted(WebViewActivityV2.class)).setup();
        Intent[] rn = new Intent[1];
        // A one-slot array carries the found intent out of the lambda, because a lambda can only
        // capture effectively final locals. Once the slot is filled, the check short-circuits and
        // stops draining the queue.
        assertTrue(HomeRun.waitFor(() -> rn[0] != null || (rn[0] = nextStarted(MainRNActivity.class)) != null));
        // The parent URL extra is a local directory that must already hold the unpacked
        // index.android.jsbundle file.
        assertTrue(new File(rn[0].getStringExtra("activity_nav_parent_url"), "index.android.jsbundle").isFile());
    }

    @Test
    public void offlineAnswerYesOpensTheAnalysis() throws Exception {
        openHome("analysis@example.com", "861234567890005");
        rowView(0, R.id.content).performClick();
        // Answering yes to the offline popup opens the analysis screen instead of the small app.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent analysis = nextStarted(AnalysisActivity.class);
        assertEquals("861234567890005", analysis.getStringExtra("encoding"));
        // The analysis screen gets the device code plus the code type imei, the same extras used
        // to open AnalysisActivity directly in ShareDeviceActivityTest.
        assertEquals("imei", analysis.getStringExtra("encodingType"));
    }

    @Test
    public void sharingOneDeviceCopiesTheLinkAndSeveralOpenTheSharePicker() throws Exception {
        openHome("share@example.com", "861234567890006");
        rowView(0, R.id.ivShare).performClick();
        // The link dialog appears only after the backend answers, so the test waits for the url
        // view to be present.
        HomeRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.url) != null);
        String link = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.url)).getText().toString();
        // Pattern.quote makes the constant match literally, so the link must be that exact prefix
        // followed by exactly eight digits.
        assertTrue(link, link.matches(java.util.regex.Pattern.quote(Constant.ABROAD_SHARE_LINK) + "\\d{8}"));
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds the same link as the dialog.
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());

        HomeRun.bind("351234567890007");
        HomeRun.waitFor(() -> HomeRun.rows(list) == 2);
        // Row 1 is used here. With two devices bound, any share tap goes to the picker.
        rowView(1, R.id.ivShare).performClick();
        // Waiting only peeks, leaving the intent in the queue for nextStarted to take.
        HomeRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent picker = nextStarted(ShareDeviceActivity.class);
        // The picker is opened with a product id extra.
        assertTrue(picker.getStringExtra("activity_nav_productid") != null);
    }

    @Test
    public void unreadMessageLightsTheFloatButtonMark() throws Exception {
        // The float button needs an activity to attach to before MainActivity exists, so a plain
        // Activity is built for it first.
        Activity before = Robolectric.buildActivity(Activity.class).setup().get();
        FloatViewManager.getInstance().intiFloatView(before);
        FloatViewManager.getInstance().showFloatView();
        openHome("mark@example.com", "861234567890008"); // the bind leaves a message unread
        // The mark is the img view inside the app-wide float window.
        ImageView mark = EasyFloat.getAppFloatView().findViewById(R.id.img);
        // Glide puts a copy of the message icon in place of the plain one
        assertTrue(HomeRun.waitFor(() -> mark.getDrawable() != null && shadowOf(mark.getDrawable()).getCreatedFromResId() != R.drawable.pic_login_customer_new));
    }

    @Test
    public void deviceNotYetActivatedShowsTheActivationPopup() throws Exception {
        // This code comes back as a GPS Tracker that the backend reports as not yet activated.
        openHome("activate@example.com", "871234567890009");
        rowView(0, R.id.content).performClick();
        String title = "GPS Tracker-90009 " + main.getString(R.string.not_activated);
        // The activation popup is recognised by its confirm button and by a title made of the
        // product name, the last five digits (90009) and the not_activated text.
        assertTrue(HomeRun.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null
                && title.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString())));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Intent page = nextStarted(WebViewActivityV2.class);
        // Confirming opens the backend's activation page for this code. The check relies on
        // startBackend returning the same base address each time it is called.
        assertEquals(AppRun.startBackend() + "/device/activate?encoding=871234567890009", page.getStringExtra("activity_nav_url"));
    }

    @Test
    public void praisePopupComesForItsDeviceUntilAnswered() throws Exception {
        openHome("praise@example.com", "861234567890010");
        // Binding this second device makes the praise popup appear, and it is recognised by its
        // learn view.
        HomeRun.bind("881234567890011");
        assertTrue(HomeRun.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.learn) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        // Counts the dialogs shown so far, so that only the ones shown after closing the popup are
        // checked below.
        int before = ShadowDialog.getShownDialogs().size();
        HomeRun.bind("881234567890012");
        Intent[] open = new Intent[1];
        // Waiting for a web page to start gives the home screen time to react to the third bind
        // before the later dialogs are checked.
        assertTrue(HomeRun.waitFor(() -> open[0] != null || (open[0] = nextStarted(WebViewActivityV2.class)) != null));
        // No dialog shown after the close may be a praise popup again.
        for (Dialog later : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
            assertNull(later.findViewById(R.id.learn));
        }
    }
}
