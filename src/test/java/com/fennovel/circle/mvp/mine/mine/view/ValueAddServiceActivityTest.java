package com.fennovel.circle.mvp.mine.mine.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.mine.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        MineRun.waitFor(() -> MineRun.findText(root, "Cellular data") != null);
        ((View) MineRun.findText(root, "Cellular data").getParent()).performClick();
        Intent page = shadowOf(grid).getNextStartedActivity();
        assertEquals(WebViewActivityV2.class.getName(), page.getComponent().getClassName());
        assertEquals("Cellular data", page.getStringExtra("activity_nav_title"));
        assertEquals("/static/cellular.html?token=&source=\u51e0\u7c73\u5708APP", page.getStringExtra("activity_nav_url"));

        grid.findViewById(R.id.tvTitleRightButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent records = shadowOf(grid).getNextStartedActivity();
        ExpenseRecordsActivity expenses = Robolectric.buildActivity(ExpenseRecordsActivity.class, records).setup().get();
        View list = expenses.getWindow().getDecorView();
        MineRun.waitFor(() -> MineRun.findText(list, "Cellular") != null);
        View row = (View) MineRun.findText(list, "Cellular").getParent().getParent();
        assertEquals("\u00a53.2", ((TextView) row.findViewById(R.id.price)).getText().toString());
    }
}
