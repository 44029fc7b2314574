/*
 * Creates one paid order for a fresh sign-in, then checks the orders list and the details screen
 * it opens. The list loads from the backend, so the test polls for the order's subject, climbs to
 * its row and reads the pay state and the day heading. The click on the row's content gives the
 * intent that builds the details screen.
 */
package com.fennovel.circle.mvp.mine.order.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.mvp.mine.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My orders: a paid order listed under today's heading, and its details screen. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {

    @Test
    public void paidOrderIsListedUnderTodayAndOpensItsDetails() throws Exception {
        AppRun.startBackend();
        AppRun.signIn(RuntimeEnvironment.getApplication(), "orders@example.com", "secret12");
        MineRun.paidOrder("Cloud", "12.50");
        PayOrderActivity list = Robolectric.buildActivity(PayOrderActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        MineRun.waitFor(() -> MineRun.findText(root, "Cloud") != null);
        // The row is two levels above the subject label; tvPayState and content are found inside
        // it.
        View row = (View) MineRun.findText(root, "Cloud").getParent().getParent();
        assertEquals(list.getString(R.string.pay_success), ((TextView) row.findViewById(R.id.tvPayState)).getText().toString());
        assertNotNull(MineRun.findText(root, list.getString(R.string.today)));

        row.findViewById(R.id.content).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PayOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        PayOrderDetailsActivity details = Robolectric.buildActivity(PayOrderDetailsActivity.class, next).setup().get();
        // The idle lets the details screen fill its fields before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cloud", ((TextView) details.findViewById(R.id.tvPayMent)).getText().toString());
        // The amount 12.50 is shown negated with the yuan string appended, so the expected text is
        // -12.50 followed by that string.
        assertEquals("-12.50" + details.getString(R.string.yuan), ((TextView) details.findViewById(R.id.tvOrderValue)).getText().toString());
        assertEquals(details.getString(R.string.pay_success), ((TextView) details.findViewById(R.id.tvPayResult)).getText().toString());
    }
}
