package com.fennovel.circle.rn.bean.callback;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** An audio file's length, or the play position, in milliseconds. */
public class MediaDuationJs extends BaseBean {
    public String filePath;
    private double duration;
    private int code;

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
