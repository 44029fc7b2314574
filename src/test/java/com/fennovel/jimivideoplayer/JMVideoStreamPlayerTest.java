/*
 * Calls JMVideoStreamPlayer.startTalk twice, first with RECORD_AUDIO denied and then granted, and
 * records each talk status the listener receives. Initialize is called before the player is built.
 * Each start is followed by running the main looper, so any status posted to the main thread is
 * delivered before the check.
 */
package com.fennovel.jimivideoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.fennovel.jimivideoplayer.bean.FrameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Talking to a camera device through the player: it needs the microphone permission first. */
@RunWith(RobolectricTestRunner.class)
public class JMVideoStreamPlayerTest {
    /**
     * Filled only by the talk callback, with one "talk <status>" entry per call.
     */
    private final List<String> talk = new ArrayList<>();

    @Test
    public void talkIsRefusedWithoutTheMicrophoneAndStartsWithIt() {
        Application app = RuntimeEnvironment.getApplication();
        JMVideoStreamPlayer.Initialize();
        JMVideoStreamPlayer player = new JMVideoStreamPlayer(app, "867000000000001", new JMVideoStreamPlayerListener() {
            public void onStreamPlayerPlayStatus(int status, String id) { }
            public void onStreamPlayerTalkStatus(int status, String id) { talk.add("talk " + status); }
            public void onStreamPlayerRecordStatus(int status, String id) { }
            public void onStreamPlayerReceiveFrameInfo(FrameInfo info) { }
            public void onServerReceiveData(String data, int length) { }
        });

        // Robolectric's shadow application answers permission checks from its granted and denied
        // lists.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        player.startTalk();
        // Runs the queued main-looper tasks so a status posted there has reached the listener
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // Status 14 is what the player reports when the microphone permission is missing.
        assertEquals(Arrays.asList("talk 14"), talk);

        // With the permission the talk reaches the device side (here: the device is offline, 8).
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        player.startTalk();
        shadowOf(Looper.getMainLooper()).idle();
        // The final list shows that stop and release add no talk status of their own.
        player.stopTalk();
        player.release();
        assertEquals(Arrays.asList("talk 14", "talk 8"), talk);
    }
}
