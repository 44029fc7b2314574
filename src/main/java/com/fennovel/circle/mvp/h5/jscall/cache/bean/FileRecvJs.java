package com.fennovel.circle.mvp.h5.jscall.cache.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** A call naming one file. */
public class FileRecvJs extends BaseBean {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
