/*
 * Setters fill the path and length, both as text, and no getter reads them back.
 */
package com.fennovel.circle.mvp.h5.jscall.video;

/** A recorded video's path and length. */
public class VideoInfoTojsBean {
    private String videoPath;
    private String videoTime;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }
}
