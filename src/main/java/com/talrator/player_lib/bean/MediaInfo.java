/*
 * Mutable holder for stream parameters: frame size, combined bit rate, frame rate, an online
 * count, a version string and a timestamp, with plain getters and setters and no validation.
 * RTMPPlay keeps a single instance, overwrites width, height, bit rate and timestamp on each frame
 * callback, and passes that same object to receiveFrameInfo each time. The fields width and height
 * are exposed as getVideoWidth and getVideoHeight.
 */
package com.talrator.player_lib.bean;

public class MediaInfo {
    private String version;
    private int width;
    private int height;
    /**
     * Set by RTMPPlay to the sum of the video and audio rates, not the video rate alone.
     */
    private long bps;
    private int fps;
    //设备在线数量
    private int mOnlineNm = 0;
    private long timestamp;


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVideoWidth() {
        return width;
    }

    public void setVideoWidth(int width) {
        this.width = width;
    }

    public int getVideoHeight() {
        return height;
    }

    public void setVideoHeight(int height) {
        this.height = height;
    }

    public long getBps() {
        return bps;
    }

    public void setBps(long bps) {
        this.bps = bps;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getOnlineNm() {
        return mOnlineNm;
    }

    public void setOnlineNm(int onlineNm) {
        this.mOnlineNm = onlineNm;
    }

    @Override
    public String toString() {
        // The version field is left out of this text.
        return "MediaInfo{" +
                "videoWidth=" + width +
                ", videoHeight=" + height +
                ", bps=" + bps +
                ", fps=" + fps +
                ", mOnlineNm=" + mOnlineNm +
                ", timestamp=" + timestamp +
                '}';
    }
}
