/*
 * Process-wide singleton that switches audio output between the loudspeaker and the earpiece and
 * changes the music-stream volume through the system AudioManager. init must be called with a
 * Context before anything else, because most methods use the AudioManager without a null check;
 * only pauseMusic returns early when it is missing. currentMode records the last route that was
 * requested. resetVolumeModel picks a route from the static IS_HAS_HEADSET flag, which this class
 * only reads. Volume changes come in two forms: a one-step system adjustment, or an explicit index
 * checked against the stream's range.
 */
package com.fennovel.webengine.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

public class AudioManagerUtil {

    private Context context;
    private AudioManager audioManager;

    /**
     * Holds MODE_SPEAKER or MODE_EARPIECE. It is assigned before the system calls, so it changes
     * even if those calls throw.
     */
    private int currentMode = MODE_SPEAKER;

    /**
     * Read by resetVolumeModel: true selects the earpiece and false selects the speaker.
     */
    public static boolean IS_HAS_HEADSET = false;

    public static final int MODE_SPEAKER = 0;
    public static final int MODE_EARPIECE = 2;
    private static AudioManagerUtil instance;

    /**
     * Lazy creation with double-checked locking; the returned instance cannot be used until init
     * has been called on it.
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
        // Keeps the application context, so a passed Activity is not held by the static singleton.
        this.context = context.getApplicationContext();
        initAudioManager();
    }

    /**
     * 初始化AudioManager对象
     */
    private void initAudioManager() {
        audioManager = (AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
    }


    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * 切换到听筒模式
     */
    public void changeToEarpieceMode() {
        try{
            currentMode = MODE_EARPIECE;

            Log.d("hdyip", "changeToSpeakerMode: 小程序切换了听筒模式");
            // Uses communication mode on API 11 and above and in-call mode below that; with
            // speakerphone off, either one sends output to the earpiece.
            audioManager.setMode(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
            // On API 11 and above the music volume is written back unchanged; on older versions
            // the music stream takes the ring stream's level. Flag 0 means no volume UI is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_RING), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void pauseMusic(boolean isPause) {
        if (audioManager == null) {
            return;
        }
        if (isPause) {
            // True requests transient focus so that other players pause, and false gives focus
            // back. With a null listener, later focus changes are not observed.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * 切换到扬声器模式
     */
    public void changeToSpeakerMode() {
        currentMode = MODE_SPEAKER;
        Log.d("hdyip", "changeToSpeakerMode: 小程序切换了外放模式");
        // Normal mode with speakerphone on reverses the earpiece routing. There is no try/catch
        // here, but resetVolumeModel wraps this call.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);

    }


    /**
     * 增加音量
     */
    public void raiseVolume() {
        // Raises the volume by one system step only while below the maximum, and the flag shows
        // the system volume panel.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * 降低音量
     */
    public void lowerVolume() {
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * 增加音量
     */
    public void raiseVolume(Context context) {
        setVolume(context, true);
    }

    /**
     * 降低音量
     */
    public void lowerVolume(Context context) {
        setVolume(context, false);
    }


    /**
     * 设置音量
     *
     * @param isRaise true：增加，false：降低
     */
    private void setVolume(Context context, boolean isRaise) {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (isRaise) {
            currentVolume = currentVolume + 1;
        } else {
            currentVolume = currentVolume - 1;
        }
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Writes the new index only if it stays within 0 to max; for example, at a max of 15,
        // raising from 15 gives 16 and nothing changes.
        if (currentVolume >= 0 && currentVolume <= maxVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);

        }
    }

    public void resetVolumeModel() {
        try{
            // A thrown exception is logged, and currentMode keeps whatever value the called method
            // had already set.
            if (IS_HAS_HEADSET) {
                changeToEarpieceMode();

            } else {
                changeToSpeakerMode();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }



    }
}
