/*
 * Checks the mine tab of the main screen after a real sign-in to the local backend. The test
 * switches to the tab, polls until the nickname loaded from the backend reaches shared preferences
 * and the header, then drains any activities the main screen started on its own. Each entry of
 * rows is paired by index with the screen it must start. A null screen marks the row whose intent
 * is checked by its URI instead, and the exploration center row must also carry two extras.
 */
package com.fennovel.circle.mvp.mine.mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.mine.MineRun;
import com.fennovel.circle.mvp.mine.about.view.AboutActivity;
import com.fennovel.circle.mvp.mine.feedback.view.FeedbackListActivity;
import com.fennovel.circle.mvp.mine.order.view.PayOrderActivity;
import com.fennovel.circle.mvp.mine.sharemanage.view.ShareAccountManageActivity;
import com.fennovel.circle.mvp.mine.system.view.SystemSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine tab of the main screen: its header and the rows that open the other screens. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void tabShowsBackendNicknameAndRowsOpenTheirScreens() throws Exception {
        AppRun.startBackend();
        AppRun.signIn(RuntimeEnvironment.getApplication(), "mine@example.com", "secret12");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // viewFourth is the tab button that shows the mine page.
        main.findViewById(R.id.viewFourth).performClick();
        String accountId = SharedPreferenceUtil.getInstance(main).getAccountId();
        // The expected nickname is user followed by the account id, so account 42 would give
        // user42. The wait ends once the tab's load has stored it.
        MineRun.waitFor(() -> ("user" + accountId).equals(SharedPreferenceUtil.getInstance(main).getNickname()));
        assertEquals("user" + accountId, ((TextView) main.findViewById(R.id.tvNumber)).getText().toString());
        // Draining here means the intents read in the loop come only from row clicks, since
        // getNextStartedActivity removes each intent it returns.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened by itself (update prompt) is not this tab's
        }
        // rows and screens must keep the same length and order, because index i pairs them.
        int[] rows = {R.id.rlHead, R.id.rlOrder, R.id.rlDeviceShare, R.id.rlFeedback, R.id.rlSystemset, R.id.rlAbout, R.id.rlExpCenter, R.id.rlQA};
        Class<?>[] screens = {UserInfromationActivity.class, PayOrderActivity.class, ShareAccountManageActivity.class,
                FeedbackListActivity.class, SystemSetActivity.class, AboutActivity.class, WebViewActivityV2.class, null};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // Idling runs any click handling posted to the main looper before the started intent
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            if (rows[i] == R.id.rlExpCenter) {
                assertTrue(next.getBooleanExtra("isExplorationCenter", false) && next.getBooleanExtra("activity_nav_need_load_smallapp", false));
            }
            if (screens[i] != null) {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            } else {
                // The last row has no class to compare, so its intent is matched by its full URI
                // containing commonProblem.html.
                assertTrue(next.toString(), next.toUri(0).contains("commonProblem.html"));
            }
        }
    }
}
