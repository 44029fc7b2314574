/*
 * Exercises the feedback flow against the local backend. The topic list is built from the device
 * list cached in shared preferences; a topic row starts the commit screen, which filters and
 * counts the typed text before posting it. The first test signs in, binds a device and stores the
 * backend's device list as that cache before opening the list. The second opens the list with
 * nothing cached, so only the generic topics appear, and an empty submission is refused with a
 * toast.
 */
package com.fennovel.circle.mvp.mine.feedback.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.mine.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback: pick a topic among the cached devices, write (filtered) text and send it to the backend. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackAboutABoundDeviceReachesTheBackend() throws Exception {
        // The backend is started before signIn so that the sign-in has a server to reach.
        AppRun.startBackend();
        AppRun.signIn(RuntimeEnvironment.getApplication(), "feedback@example.com", "secret12");
        // The IMEI is bound as the signed-in user, because MineRun.api reads that user's token
        // from the stored session.
        MineRun.api("POST", "/device/bind", "encoding=860000000000777&encodingType=IMEI");
        // the home screen caches the device list as JSON; the feedback list reads that cache
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication())
                .saveDeviceList(MineRun.api("GET", "/device/searchByBindUser", null).toString());

        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        // The list fills asynchronously, so the wait targets the device's display name. The
        // your_device heading checked next is present here and absent in the test without devices.
        MineRun.waitFor(() -> MineRun.findText(root, "Smart Watch") != null);
        assertNotNull(MineRun.findText(root, list.getString(R.string.your_device)));
        assertNotNull(MineRun.findText(root, list.getString(R.string.type_other)));
        ((View) MineRun.findText(root, "Smart Watch").getParent()).performClick();
        // Tapping the row (the parent of its label) starts the commit screen. Its intent is reused
        // below so that the screen receives the same extras.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FeedbackCommitActivity.class.getName(), next.getComponent().getClassName());

        FeedbackCommitActivity commit = Robolectric.buildActivity(FeedbackCommitActivity.class, next).setup().get();
        EditText content = commit.findViewById(R.id.etContent);
        // The field drops the angle brackets and the exclamation mark as they are typed. So Screen
        // <freezes>! becomes Screen freezes, which is 14 characters, the count that tvCount shows.
        content.setText("Screen <freezes>!");
        assertEquals("Screen freezes", content.getText().toString());
        assertEquals("14", ((TextView) commit.findViewById(R.id.tvCount)).getText().toString());
        commit.findViewById(R.id.btn_commit).performClick();
        // Sending is asynchronous, and the success dialog appearing is the signal that it
        // finished.
        MineRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertNotNull(MineRun.findText(done.getWindow().getDecorView(), commit.getString(R.string.upload_feedback_success)));
        done.findViewById(R.id.btnOk).performClick();
        // Confirming the success dialog must leave RESULT_OK as the commit screen's result.
        assertEquals(Activity.RESULT_OK, shadowOf(commit).getResultCode());
        // The backend records the feedback as a message, so the newest entry on the first page of
        // message history must carry this title.
        assertEquals("Feedback received", MineRun.api("GET", "/message/history/search?pageNum=1&pageSize=10", null)
                .getAsJsonObject().getAsJsonArray("result").get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void withoutDevicesOnlyOtherIsOfferedAndEmptyTextIsNotSent() throws Exception {
        // No backend and no cached device list are set up here, so the list holds only the fixed
        // topics.
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        MineRun.waitFor(() -> MineRun.findText(root, list.getString(R.string.type_other)) != null);
        assertNull(MineRun.findText(root, list.getString(R.string.your_device)));
        assertNotNull(MineRun.findText(root, list.getString(R.string.more)));
        ((View) MineRun.findText(root, list.getString(R.string.type_other)).getParent()).performClick();

        FeedbackCommitActivity commit = Robolectric.buildActivity(FeedbackCommitActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The content is empty, so pressing the button must show only a toast, and no success
        // dialog may appear.
        commit.findViewById(R.id.btn_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debouncer re-arm
        assertEquals(commit.getString(R.string.please_input_feedback_content), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
