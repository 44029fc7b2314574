package com.fennovel.circle.zscan;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Beep and vibration after a successful scan. The beep sounds only when the ringer is in normal
 * mode, the vibration unless the phone is silent; updatePrefs re-reads the ringer mode (on
 * resume) and close releases the tone player (on pause).
 */
public class BeepManager {

    private static final String TAG = "BeepManager";
    private static final int BEEP_VOLUME = 80;
    private static final int BEEP_MS = 150;
    private static final long VIBRATE_MS = 200L;

    private final AppCompatActivity activity;
    private ToneGenerator toneGenerator;
    private boolean playBeep;
    private boolean vibrate;

    public BeepManager(AppCompatActivity activity) {
        this.activity = activity;
        updatePrefs();
    }

    public synchronized void updatePrefs() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audio == null ? AudioManager.RINGER_MODE_NORMAL : audio.getRingerMode();
        playBeep = ringerMode == AudioManager.RINGER_MODE_NORMAL;
        vibrate = ringerMode != AudioManager.RINGER_MODE_SILENT;
        if (playBeep && toneGenerator == null) {
            // The volume keys then set the volume the beep plays at.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, BEEP_VOLUME);
            } catch (RuntimeException e) {
                Log.w(TAG, "no tone player", e);
                playBeep = false;
            }
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (playBeep && toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VIBRATE_MS);
            }
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
