/*
 * A process-wide singleton that controls audio routing and music-stream volume through the system
 * AudioManager. init must be called first: it keeps the application context, switches the device
 * to communication mode (in-call mode below Honeycomb) and turns the speakerphone on. The
 * change*Mode methods record the chosen route in currentMode and toggle the speakerphone. The
 * volume methods move STREAM_MUSIC one step at a time within its range, and every method except
 * getInstance and getCurrentMode uses the audioManager set by init.
 */
package com.fennovel.circle.rn.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

public class AudioManagerUtil {
    /**
     * Route codes kept in currentMode; SPEAKER is the starting value, which matches init turning
     * the speakerphone on.
     */
    public static final int MODE_SPEAKER = 0;// 默认扬声器播放

    public static final int MODE_HEADSET = 1;

    public static final int MODE_EARPIECE = 2;//听筒

    private AudioManager audioManager;

    private Context context;

    // 当前模式
    private int currentMode = MODE_SPEAKER;

    private static AudioManagerUtil instance;

    /**
     * Creates the single instance lazily; the second null check runs under the class lock so that
     * two threads racing on the first call do not both create one.
     */
    public static AudioManagerUtil getInstance() {
        if (instance == null) {
            synchronized (AudioManagerUtil.class) {
                if (instance == null) {
                    instance = new AudioManagerUtil();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Holding the application context instead of the caller's context keeps this long-lived
        // singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
        initAudioManager();

    }

    private void initAudioManager() {
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //android 系统中 AudioManager.MODE_IN_COMMUNICATION 这个值只对android 3.0以上版本有效
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        audioManager.setSpeakerphoneOn(true);
    }

    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * Earpiece mode turns the speakerphone off and sets the music stream to a maximum level. Flag
     * 0 changes the volume without showing the system volume panel.
     */
    public void changeToEarpieceMode() {
        currentMode = MODE_EARPIECE;// 听筒
        audioManager.setSpeakerphoneOn(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_RING),
                    0);
        }
    }

    /**
     * Headset mode only turns the speakerphone off and leaves the volume as it is.
     */
    public void changeToHeadsetMode() {
        currentMode = MODE_HEADSET;
        audioManager.setSpeakerphoneOn(false);

    }

    public void changeToSpeakerMode() {
        currentMode = MODE_SPEAKER;
        Log.d("debugtag","changeToSpeakerMode: " + "小程序切换了外放模式");
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Each call moves one system step with the volume panel shown. The guards skip the call when
     * the volume is already at the maximum or at 0.
     */
    public void raiseVolume() {
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    public void lowerVolume() {
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }

    public void raiseVolume(Context context) {
        setVolume(context, true);
    }

    public void lowerVolume(Context context) {
        setVolume(context, false);
    }

    private void setVolume(Context context, boolean isUp) {
        int maxVolume = 0;
        int currentVolume = 0;
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统的最大音量
        currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
        if (isUp) {
            currentVolume++;
        } else {
            currentVolume--;
        }
        // A step past either end is dropped: with max 15 and current 15, raising gives 16, which
        // fails this check, so nothing is set; lowering from 0 gives -1 and is skipped the same
        // way.
        if (currentVolume >= 0 && currentVolume <= maxVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolume, AudioManager.FLAG_SHOW_UI);
        }
    }
}
