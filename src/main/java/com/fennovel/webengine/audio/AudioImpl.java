/*
 * Wraps one Android MediaPlayer for music-stream playback and reports its lifecycle through a
 * one-method callback with integer status codes. initMediaPlay must run first: it creates the
 * player and wires listeners so that an asynchronous prepare starts playback by itself at full
 * volume. playAudio either loads a new source or resumes the current one. stopPlay, startPlay,
 * pausePlay and the two queries each check for a null player first, so they do nothing once the
 * player has been released.
 */
package com.fennovel.webengine.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioImpl {

    private MediaPlayer mMediaPlayer;
    /**
     * Used only by playAudio to report an IOException; the listeners capture the initMediaPlay
     * argument directly instead.
     */
    private PlayAudioCallBack mStatusCallBack;
    /**
     * Codes passed to palyStatus: 3 fires just before the automatic start, 1 at the end of the
     * media, and 2 on a player error or a failed data source.
     */
    public static final int PLAY_STATUS_COMPLETED = 1;
    public static final int PLAY_STATUS_ERROR = 2;
    public static final int PLAY_STATUS_PREPARED = 3;

    /**
     * Must be called before playAudio, which uses the player without a null check.
     */
    public void initMediaPlay(PlayAudioCallBack mPlayAudioCallBack) {

        mStatusCallBack = mPlayAudioCallBack;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mPlayAudioCallBack != null) {
                    mPlayAudioCallBack.palyStatus(PLAY_STATUS_PREPARED);
                }
                // Playback begins as soon as preparation finishes, so a prepareAsync from
                // playAudio needs no separate start call.
                mp.setVolume(1f, 1f);
                mp.start();
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (mPlayAudioCallBack != null) {
                    mPlayAudioCallBack.palyStatus(PLAY_STATUS_COMPLETED);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mPlayAudioCallBack != null) {
                    mPlayAudioCallBack.palyStatus(PLAY_STATUS_ERROR);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // Routes output to the music stream; this is set before any data source is loaded.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }


    /**
     * 播放
     */
    public void playAudio(String path, boolean isPrepare) {

        try {
            // When isPrepare is true, the path is loaded from scratch, and reset puts the player
            // back in the idle state that setDataSource requires. When it is false, whatever is
            // already prepared or paused is resumed.
            if (isPrepare) {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.setVolume(1f, 1f);
                // Returns at once; the prepared listener starts playback when it is ready.
                mMediaPlayer.prepareAsync();
            } else {
                mMediaPlayer.setVolume(1f, 1f);
                mMediaPlayer.start();
            }

        } catch (IOException e) {
            // Only the IOException from setDataSource is caught here; it is reported as
            // PLAY_STATUS_ERROR through the stored callback.
            e.printStackTrace();
            if (mStatusCallBack != null) {
                mStatusCallBack.palyStatus(PLAY_STATUS_ERROR);
            }
        }


    }

    /**
     * 停止播放音频
     */
    public void stopPlay(boolean isRealease) {
        if (mMediaPlayer != null) {
            try {
                // Only a playing player is stopped, and any exception from isPlaying or stop is
                // logged so that the release below still runs.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isRealease) {
                mMediaPlayer.release();
                // Nulling the field after release turns the later guarded calls into no-ops until
                // initMediaPlay runs again.
                mMediaPlayer = null;
            }
        }
    }

    /**
     * 唤起开始播放音频
     */
    public void startPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(1f, 1f);
            mMediaPlayer.start();
        }

    }

    /**
     * 唤起暂停播放
     */
    public void pausePlay() {
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取播放状态
     */
    public boolean isPlaying() {
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前播放位置
     */
    public double getCurrentPosition() {

        try {
            if (mMediaPlayer != null) {
                // Returns 0 while paused or stopped, not the paused offset; a playing position is
                // MediaPlayer's millisecond int, widened to double.
                if (mMediaPlayer.isPlaying()) {
                    return mMediaPlayer.getCurrentPosition();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Implemented by the caller of initMediaPlay; it receives one of the PLAY_STATUS_ constants.
     */
    public interface PlayAudioCallBack {
        void palyStatus(int status);
    }
}
