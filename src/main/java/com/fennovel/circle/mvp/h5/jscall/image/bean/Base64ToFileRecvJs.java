package com.fennovel.circle.mvp.h5.jscall.image.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** A Base64 image to save as a file. */
public class Base64ToFileRecvJs extends BaseBean {
    private String base64Str;

    public String getBase64Str() {
        return base64Str;
    }
}
