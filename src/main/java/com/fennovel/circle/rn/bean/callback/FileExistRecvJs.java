package com.fennovel.circle.rn.bean.callback;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** Asks whether a file exists; sent back with code 1 (exists) or 0. */
public class FileExistRecvJs extends BaseBean {
    private String filePath;
    private int code;

    public String getFilePath() {
        return filePath;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
