/*
 * Callback contract for status codes from play, talk and recording, for per-frame stream
 * parameters and for snapshot bitmaps, which can be null.
 */
package com.talrator.player_lib.base;

import android.graphics.Bitmap;

import com.talrator.player_lib.bean.MediaInfo;

public interface BaseListenInterface {
    //语音交互与播放监听
    void playStatus(int eventType, String msg);

    void speakStatus(int eventType, String msg);

    void recordStatus(int eventType, String msg);

    void receiveFrameInfo(MediaInfo mediaInfo);

    void snapshot(Bitmap bitmap);
}
