package com.fennovel.jimivideoplayer;

/**
 * Result of a camera switch: on success the new play URL, otherwise an error code and message.
 */
public interface JMSwitchCameraListener {

    void onSwitchCameraHandler(boolean success, String playUrl, long errCode, String errMessage);
}
