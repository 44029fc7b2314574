/*
 * Exercises ChoiceAreaActivity against the node list of the backend replacement, which here gives
 * two rows. openWithRows lays the window out by hand until the RecyclerView holds both rows, and
 * rows are then reached by position. Picking a row opens a confirm dialog: cancel keeps the
 * current choice and stores nothing, while OK stores the chosen node. Without a log-in the screen
 * then finishes; a signed-in user is sent on to MainActivity.
 */
package com.fennovel.circle.abroad.chosearea;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.BackendCodes;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Choosing the service area (node) from the list GET /platform/node gives. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceAreaActivityTest {

    private Application app;
    private SharedPreferenceUtil prefs;

    @Before
    public void pointAtBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPreferenceUtil.getInstance(app);
        // Each test starts with the service address set to the first backend, which row 0 leads
        // back to.
        prefs.setServiceEnvironment(AppRun.startBackend());
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ChoiceAreaActivity openWithRows() throws Exception {
        ChoiceAreaActivity areas = Robolectric.buildActivity(ChoiceAreaActivity.class).setup().get();
        // RecyclerView creates row views only during layout, so each round measures and lays out
        // the decor view at 720 by 1280 until the list answer has produced two rows.
        assertTrue(BackendCodes.until(() -> {
            View root = areas.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            return areas.recyclerView.getChildCount() == 2;
        }));
        return areas;
    }

    /**
     * The child index equals the row position here because both rows fit on screen, so no row is
     * recycled or scrolled away.
     */
    private static View row(ChoiceAreaActivity areas, int i, int id) {
        return areas.recyclerView.getChildAt(i).findViewById(id);
    }

    @Test
    public void withoutLogInAConfirmedAreaIsStoredAndTheListCloses() throws Exception {
        ChoiceAreaActivity areas = openWithRows();
        // With no area stored yet, row 0 starts with the check mark.
        assertEquals(View.VISIBLE, row(areas, 0, R.id.img_chose).getVisibility());

        click(row(areas, 1, R.id.layout_item));
        // Cancelling leaves the area info empty and the check mark on row 0.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));
        assertEquals(View.VISIBLE, row(areas, 0, R.id.img_chose).getVisibility());
        assertEquals("", prefs.getAreaInfo());

        click(row(areas, 1, R.id.layout_item));
        // Confirming stores the second node, including its domain as the new service address, and
        // closes the list.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        assertTrue(prefs.getAreaInfo().contains("Local (second instance)"));
        assertEquals("http://127.0.0.1:8881", prefs.getServiceEnvironment());
        assertTrue(areas.isFinishing());
    }

    @Test
    public void aSignedInUserMovesToAnotherAreaAndReturnsToMain() throws Exception {
        AppRun.signIn(app, "mover@example.com", "secret12");
        // Stored area info names the second node, so its row carries the check mark instead.
        prefs.saveAreaInfo("{\"nodeName\":\"Local (second instance)\",\"region\":\"Asia\",\"domain\":\"http://127.0.0.1:8881\",\"isCurrentNode\":0}");
        ChoiceAreaActivity areas = openWithRows();
        assertEquals(View.VISIBLE, row(areas, 1, R.id.img_chose).getVisibility());

        click(row(areas, 0, R.id.layout_item));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        Intent next = AppRun.awaitNextStarted(areas);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Choosing row 0 sets the service address back to the first backend.
        assertEquals(AppRun.startBackend(), prefs.getServiceEnvironment());
    }
}
