/*
 * Holds an audio-route request from page JavaScript: whether to use the speaker, plus a mode
 * string. The flag's accessors are isSpeaker and setSpeaker.
 */
package com.fennovel.circle.mvp.h5.jscall.systemmedia.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class AudioModeRecvJs extends BaseBean {
    private boolean isSpeaker;
    private String mode;

    public boolean isSpeaker() {
        return isSpeaker;
    }

    public void setSpeaker(boolean speaker) {
        isSpeaker = speaker;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
