/*
 * Drives RTMPPlay through live play, playback, recording, a command and a snapshot while the JM
 * player has no device to reach. It checks the codes passed to RTMPPlayListener in order. In the
 * expected list each start gives a negative code, and each stop gives a positive one only after
 * the player's stop callback is invoked by hand through reflection.
 */
package com.talrator.player_lib.rtmp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.fennovel.jimivideoplayer.JMVideoStreamPlayer;
import com.fennovel.jimivideoplayer.JMVideoStreamPlayerListener;
import com.talrator.player_lib.bean.MediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** RTMPPlay over the JM player with no device reachable (the native stand-in). */
@RunWith(RobolectricTestRunner.class)
public class RTMPPlayTest {
    /**
     * Each listener call is logged as "<kind> <code>" so the whole sequence can be compared at
     * once.
     */
    private final List<String> events = new ArrayList<>();

    private final RTMPPlayListener listener = new RTMPPlayListener() {
        public void receiveCommand(int t, String m) { events.add("cmd " + t); }
        public void playBackStatus(int t, String m) { events.add("back " + t); }
        public void playStatus(int t, String m) { events.add("play " + t); }
        public void speakStatus(int t, String m) { events.add("speak " + t); }
        public void recordStatus(int t, String m) { events.add("record " + t); }
        public void receiveFrameInfo(MediaInfo i) { }
        public void snapshot(Bitmap b) { events.add("snapshot " + b); }
    };

    @Test
    public void offlineDeviceIsReportedWithPublicCodes() throws Exception {
        JMVideoStreamPlayer.Initialize();
        RTMPPlay play = new RTMPPlay();
        play.init(RuntimeEnvironment.getApplication(), null, "key", "secret", "867000000000001", "token", listener);
        play.startPlay();
        idle();
        play.stopPlay();
        // The live-play stop code is emitted only after the status callback reports event 3.
        stopArrives(play);
        play.startPlayBack(Collections.singletonList("2024-01-01 00:00:00"));
        idle();
        play.stopPlayBack();
        stopArrives(play);
        // A second stop callback with no session running adds nothing; the list holds a single
        // back 10502.
        stopArrives(play);
        play.startRecording(null);
        play.sendCommond(Collections.singletonMap("code", "001"));
        idle();
        // With no frame shown, the snapshot callback gets a null bitmap, logged as "snapshot
        // null".
        play.startSnapshot();
        play.onDestroy();
        assertEquals(List.of("play -10007", "play 10002", "back -10507", "back 10502", "record -10300", "cmd -10700", "snapshot null"), events);
    }

    /** The player's asynchronous stop callback (event 3), which the offline stand-in never sends. */
    private static void stopArrives(RTMPPlay play) throws Exception {
        // Reads the private listener RTMPPlay hands to the JM player, so it can be called just as
        // the player would.
        Field f = RTMPPlay.class.getDeclaredField("jmVideoStreamPlayerListener");
        f.setAccessible(true);
        ((JMVideoStreamPlayerListener) f.get(play)).onStreamPlayerPlayStatus(3, "");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
