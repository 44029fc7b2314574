package com.fennovel.jimivideoplayer.bean;

/**
 * Details of the frame being played, filled in by the native player.
 */
public class FrameInfo {
    public int videoWidth;
    public int videoHeight;
    public long videoBps;
    public long audioBps;
    public long timestamp;
}
