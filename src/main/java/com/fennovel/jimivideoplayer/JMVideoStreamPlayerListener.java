package com.fennovel.jimivideoplayer;

import com.fennovel.jimivideoplayer.bean.FrameInfo;

/**
 * Events the native player reports: play, talk and record status codes, frame details and data
 * pushed by the local server.
 */
public interface JMVideoStreamPlayerListener {

    void onStreamPlayerPlayStatus(int status, String access_id);

    void onStreamPlayerTalkStatus(int status, String access_id);

    void onStreamPlayerRecordStatus(int status, String access_id);

    void onStreamPlayerReceiveFrameInfo(FrameInfo frame_info);

    void onServerReceiveData(String data, int length);
}
