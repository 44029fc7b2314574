/*
 * Holds an audio request from page JavaScript: the audio path, caller data and onProgressUpdate.
 */
package com.fennovel.circle.mvp.h5.jscall.systemmedia.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class AudioRecvJs extends BaseBean {
    private String audioPath;
    private String userData;
    /**
     * Public and without accessors, unlike the other two fields, so callers read and write it
     * directly.
     */
    public String onProgressUpdate;

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String  audioPath) {
        this.audioPath = audioPath ;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

}
