package com.fennovel.circle.mvp.h5.jscall.systemmedia.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** A video to save to the album. */
public class SaveVideoRecvJs extends BaseBean {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
