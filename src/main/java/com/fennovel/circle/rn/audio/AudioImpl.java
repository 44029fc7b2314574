/*
 * Wraps one Android MediaPlayer for audio playback. initMediaPlay must run before playAudio: it
 * creates the player and attaches listeners that report prepared, completed and error states to
 * PlayAudioCallBack as PLAY_STATUS_* codes. playAudio with reset loads a source asynchronously,
 * and the prepared listener then starts playback at full volume; without reset it starts whatever
 * source is already loaded. The other methods act on the same shared player, and stopPlay(true)
 * releases it and sets it to null, after which isPlaying returns false.
 */
package com.fennovel.circle.rn.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放
 */
public class AudioImpl {
    /**
     * Status codes passed to palyStatus; PREPARED is sent inside onPrepared just before playback
     * starts.
     */
    public final static int PLAY_STATUS_COMPLETED = 1;
    public final static int PLAY_STATUS_ERROR = 2;
    public final static int PLAY_STATUS_PREPARED = 3;


    private MediaPlayer mMediaPlayer;
    private PlayAudioCallBack mCallBack;

    public void initMediaPlay(final PlayAudioCallBack mPlayAudioCallBack) {
        mMediaPlayer = new MediaPlayer();
        mCallBack = mPlayAudioCallBack;
        //设置音频文件准备好的监听
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mPlayAudioCallBack != null) {
                    mPlayAudioCallBack.palyStatus(AudioImpl.PLAY_STATUS_PREPARED);
                }
                // This listener fires once prepareAsync finishes, so a reset load begins playing
                // on its own without a separate startPlay call.
                mp.setVolume(1, 1);
                mp.start();
            }
        });
        //音频播放完成的监听
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mPlayAudioCallBack != null) {
                    // 播放状态
                    mPlayAudioCallBack.palyStatus(PLAY_STATUS_COMPLETED);
                }
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mPlayAudioCallBack != null) {
                    // 播放状态
                    mPlayAudioCallBack.palyStatus(PLAY_STATUS_ERROR);
                }
                // Returning true means the error was handled here, so the player does not also
                // call the completion listener after PLAY_STATUS_ERROR.
                return true;
            }
        });
        //播放器播放的时候走MUSIC通道
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * 播放音频
     *
     * @param dataSource 音频文件的位置
     * @param reset      是否重置后重新加载音频
     */
    public void playAudio(String dataSource, boolean reset) {
        try {
            // With reset, reset returns the player to idle so a new data source can be set, and
            // prepareAsync returns at once. Without reset, the loaded source is started directly,
            // for example to resume after pausePlay.
            if (reset) {
                mMediaPlayer.reset();
                //设置要播放的音频文件的位置
                mMediaPlayer.setDataSource(dataSource);
                mMediaPlayer.setVolume(1, 1);
                //准备播放音频文件
                mMediaPlayer.prepareAsync();
            } else {
                mMediaPlayer.setVolume(1, 1);
                mMediaPlayer.start();
            }
        } catch (IOException e) {
            // An IOException from setDataSource is printed and reported to the callback as
            // PLAY_STATUS_ERROR, so the caller is told the load failed.
            e.printStackTrace();
            if (mCallBack != null) {
                mCallBack.palyStatus(PLAY_STATUS_ERROR);
            }
        }
    }

    public void stopPlay(boolean isDestroy) {
        if (mMediaPlayer != null) {
            // stop is only called while the player is playing; a paused player stays paused unless
            // isDestroy releases it.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // 释放播放器
            if (isDestroy) {
                // Setting the field to null turns later startPlay, pausePlay, stopPlay and
                // isPlaying calls into no-ops through their null checks.
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    public void startPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(1,1);
            mMediaPlayer.start();
        }
    }

    public void pausePlay() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    /**
     * 是否播放中
     */
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Receives each PLAY_STATUS_* code from the three listeners and from the IOException path in
     * playAudio.
     */
    public interface PlayAudioCallBack {

        void palyStatus(int status);
    }
}
