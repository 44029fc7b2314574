/*
 * Tests the value-added services screen and its expense records against the local backend. Orders
 * are created and marked paid through MineRun.paidOrder before the screens open, so the records
 * list has data when it loads. The first test finds a service tile by its label, waits for its
 * icon, opens its web page, then opens the records screen from the title bar. The second test uses
 * a larger screen configuration, creates twelve orders and checks that all of them end up in the
 * list.
 */
package com.fennovel.circle.mvp.mine.mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.mine.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Value-added services: the service grid opening a service page, and the expense records of paid orders. */
@RunWith(RobolectricTestRunner.class)
public class ValueAddServiceActivityTest {

    @Test
    public void serviceOpensItsPageAndRecordsListPaidOrders() throws Exception {
        AppRun.startBackend();
        AppRun.signIn(RuntimeEnvironment.getApplication(), "services@example.com", "secret12");
        MineRun.paidOrder("Cellular", "3.20");
        ValueAddServiceActivity grid = Robolectric.buildActivity(ValueAddServiceActivity.class).setup().get();
        View root = grid.getWindow().getDecorView();
        // The grid fills after a backend call, so the test polls for the tile's label before
        // touching it.
        MineRun.waitFor(() -> MineRun.findText(root, "Cellular data") != null);
        ImageView icon = ((View) MineRun.findText(root, "Cellular data").getParent()).findViewById(R.id.img);
        // The icon loads separately from the label, so it gets its own wait.
        MineRun.waitFor(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());
        ((View) MineRun.findText(root, "Cellular data").getParent()).performClick();
        Intent page = shadowOf(grid).getNextStartedActivity();
        assertEquals(WebViewActivityV2.class.getName(), page.getComponent().getClassName());
        assertEquals("Cellular data", page.getStringExtra("activity_nav_title"));
        // The page address is the backend base plus the page path, an empty token value and a
        // fixed source value.
        assertEquals(AppRun.startBackend() + "/static/cellular.html?token=&source=\u51e0\u7c73\u5708APP", page.getStringExtra("activity_nav_url"));

        // The title bar's right button opens the expense records, and its intent is reused to
        // build that screen.
        grid.findViewById(R.id.tvTitleRightButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent records = shadowOf(grid).getNextStartedActivity();
        ExpenseRecordsActivity expenses = Robolectric.buildActivity(ExpenseRecordsActivity.class, records).setup().get();
        View list = expenses.getWindow().getDecorView();
        MineRun.waitFor(() -> MineRun.findText(list, "Cellular") != null);
        // Two getParent steps reach the row that holds both the subject label and its price.
        View row = (View) MineRun.findText(list, "Cellular").getParent().getParent();
        // The paid amount 3.20 shows as 3.2 after the currency sign, so the list drops trailing
        // zeros.
        assertEquals("\u00a53.2", ((TextView) row.findViewById(R.id.price)).getText().toString());
    }

    /**
     * The tall w720dp-h1280dp configuration lets the first page fit on screen without filling it.
     * This test requires that the list still keeps loading until all twelve orders are listed.
     */
    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void recordsAskForTheNextPageWhenTheFirstFitsTheScreen() throws Exception {
        AppRun.startBackend();
        AppRun.signIn(RuntimeEnvironment.getApplication(), "records@example.com", "secret12");
        // Twelve paid orders of 1.00 each, with the distinct subjects Order1 to Order12.
        for (int i = 1; i <= 12; i++) {
            MineRun.paidOrder("Order" + i, "1.00");
        }
        ValueAddServiceActivity grid = Robolectric.buildActivity(ValueAddServiceActivity.class).setup().get();
        grid.findViewById(R.id.tvTitleRightButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExpenseRecordsActivity expenses = Robolectric.buildActivity(ExpenseRecordsActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        RecyclerView list = expenses.findViewById(R.id.recyclerView);
        MineRun.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
