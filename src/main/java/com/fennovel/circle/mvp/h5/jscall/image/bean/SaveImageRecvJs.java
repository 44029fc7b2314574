package com.fennovel.circle.mvp.h5.jscall.image.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** An image to save to the album. */
public class SaveImageRecvJs extends BaseBean {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
