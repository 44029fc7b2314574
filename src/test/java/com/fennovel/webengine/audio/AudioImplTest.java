/*
 * Plays a file through AudioImpl on Robolectric's shadow MediaPlayer. It advances the main looper
 * clock by set amounts to step through prepare, playback, completion and an early stop. After each
 * step it checks the status codes passed to the callback given to initMediaPlay.
 */
package com.fennovel.webengine.audio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The small-app audio player behind jm_media.playAudio/stopAudio. */
@RunWith(RobolectricTestRunner.class)
public class AudioImplTest {

    @Test
    public void playsAFileToTheEndReportingPositionThenStops() throws Exception {
        File wav = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beep.wav");
        try (FileOutputStream out = new FileOutputStream(wav)) {
            // Writes only the start of a WAV header so a real file exists at the path; its content
            // is never decoded.
            out.write("RIFF\0\0\0\0WAVEfmt ".getBytes("US-ASCII"));
        }
        // The shadow player can't decode: it is told the file's length (1.5 s) and load time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 100));
        List<Integer> status = new ArrayList<>();
        AudioImpl audio = new AudioImpl();
        audio.initMediaPlay(status::add);

        audio.playAudio(wav.getPath(), true);
        // The 100 ms load time passes, so the prepared status arrives and playback starts.
        idle(Duration.ofMillis(100));
        assertEquals(Arrays.asList(AudioImpl.PLAY_STATUS_PREPARED), status);
        assertTrue(audio.isPlaying());
        idle(Duration.ofMillis(600));
        // Position must be within 50 ms of the 600 ms played.
        assertEquals(600, audio.getCurrentPosition(), 50);
        // By now 100+600+1000 = 1700 ms have passed, beyond the 1500 ms length, so completion
        // fires and the position reads 0 afterwards.
        idle(Duration.ofMillis(1000));
        assertEquals(Arrays.asList(AudioImpl.PLAY_STATUS_PREPARED, AudioImpl.PLAY_STATUS_COMPLETED), status);
        assertEquals(0, audio.getCurrentPosition(), 0);

        audio.playAudio(wav.getPath(), true);
        idle(Duration.ofMillis(300));
        audio.stopPlay(true);
        assertFalse(audio.isPlaying());
        idle(Duration.ofSeconds(2));
        // The three statuses are PREPARED, COMPLETED and the second PREPARED. Two more seconds
        // after the stop add no completion.
        assertEquals(3, status.size());
    }

    /**
     * idleFor moves the shadow clock forward and runs the tasks that fall due, which also advances
     * the shadow player.
     */
    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
