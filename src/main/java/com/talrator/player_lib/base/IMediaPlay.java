/*
 * Player control contract covering live play, talk, recording, snapshots and lifecycle hooks;
 * results come back through listener callbacks, not return values.
 */
package com.talrator.player_lib.base;

public interface IMediaPlay {

    //视频流媒体
    void startPlay();//只播放视频

    void stopPlay();

    void startSpeaking();//开启语音对讲

    void stopSpeaking();

    void startRecording(Object recordInfo);//开启视频录制

    void stopRecording();//结束视频录制

    void startSnapshot();//视频截图

    void onResume();

    void onPause();

    void onDestroy();

}
