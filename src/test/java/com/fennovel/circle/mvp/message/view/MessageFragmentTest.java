/*
 * Tests the message tab of MainActivity and the announcement screen against a local test backend.
 * openMessages signs in a fresh account, binds one device per wanted message, switches
 * MainActivity to the third tab and finds the MessageFragment's list. The tests then page, select
 * and delete messages, with HomeRun.waitFor letting posted work finish between steps.
 */
package com.fennovel.circle.mvp.message.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.home.HomeRun;
import com.fennovel.circle.base.CommonWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The message tab: paged list, edit mode, single and batch delete; the announcement screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * Activity built by openMessages; it holds the tab bar and the bottom layout.
     */
    private MainActivity main;
    /**
     * Message list inside the message tab.
     */
    private RecyclerView list;
    /**
     * Root view of the MessageFragment, found among the fragments of main.
     */
    private View tab;

    /** Each bind leaves one "Device bound" message for the account. */
    private void openMessages(String email, int messages, int firstCode) throws Exception {
        AppRun.startBackend();
        AppRun.signIn(RuntimeEnvironment.getApplication(), email, "secret12");
        // Builds 15-character codes from a fixed prefix and a five-digit number; firstCode 100
        // gives 861234567800100. Distinct firstCode values keep the codes of different tests
        // apart.
        for (int i = 0; i < messages; i++) HomeRun.bind(String.format("8612345678%05d", firstCode + i));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets MainActivity finish its start-up work before the tab is switched.
        HomeRun.waitFor(() -> true);
        // The third tab holds the messages.
        main.findViewById(R.id.viewThird).performClick();
        HomeRun.waitFor(() -> true);
        // The tab's view is taken from whichever attached fragment is a MessageFragment, and it
        // stays null if none is attached yet.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) tab = f.getView();
        }
        list = tab.findViewById(R.id.recyclerView);
        // The first page holds at most ten messages, so 11 bound devices show ten rows at first.
        HomeRun.waitFor(() -> HomeRun.rows(list) == Math.min(messages, 10));
    }

    @After
    public void settle() throws Exception {
        HomeRun.waitFor(() -> true);
    }

    @Test
    public void listLoadsTheNextPageWhenScrolledToTheEnd() throws Exception {
        openMessages("paging@example.com", 11, 100);
        assertEquals(10, HomeRun.rows(list));
        assertEquals("Device bound", ((TextView) HomeRun.row(list, 0).findViewById(R.id.tvMessageName)).getText().toString());
        // A layout 400 pixels tall fits fewer than ten rows, so the list can actually scroll to
        // its end.
        View root = list.getRootView(); // a short screen, so ten rows do not fit
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 400);
        // A scroll far beyond the content reaches the last row, which triggers loading the next
        // page, making 11 rows in total.
        list.scrollBy(0, 20000);
        assertTrue(HomeRun.waitFor(() -> HomeRun.rows(list) == 11));
    }

    @Test
    public void editModeDeletesAllSelectedMessages() throws Exception {
        openMessages("batch@example.com", 3, 200);
        tab.findViewById(R.id.tvSelect).performClick();
        HomeRun.waitFor(() -> true);
        // Edit mode hides the main bottom bar and shows the delete bar.
        assertEquals(View.GONE, main.findViewById(R.id.layoutBottom).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.deleteLayout).getVisibility());
        tab.findViewById(R.id.tvSelectAll_No).performClick();
        HomeRun.waitFor(() -> true);
        // After select-all, the delete label is formatted with the selected count, here 3.
        assertEquals(String.format(main.getString(R.string.delete), 3), ((TextView) tab.findViewById(R.id.tvDelete)).getText().toString());
        tab.findViewById(R.id.deleteButton).performClick();
        // A batch delete removes all three messages.
        assertTrue(HomeRun.waitFor(() -> HomeRun.rows(list) == 0));
        tab.findViewById(R.id.tvCancel).performClick();
        // Cancelling edit mode brings the bottom bar back.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutBottom).getVisibility());
    }

    @Test
    public void oneMessageIsDeletedAfterConfirming() throws Exception {
        openMessages("single@example.com", 2, 300);
        // A single row's delete icon asks for confirmation first, and one of the two messages is
        // left afterwards.
        HomeRun.row(list, 0).findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(HomeRun.waitFor(() -> HomeRun.rows(list) == 1));
    }

    @Test
    public void announcementRowsOpenTheWebPage() throws Exception {
        // The announcement screen needs no sign-in here and shows ten rows straight after setup.
        MessageAnnouncementDetailsActivity screen = Robolectric.buildActivity(MessageAnnouncementDetailsActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        assertEquals(10, HomeRun.rows(rows));
        HomeRun.row(rows, 0).performClick();
        // Tapping a row opens CommonWebActivity.
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
    }
}
