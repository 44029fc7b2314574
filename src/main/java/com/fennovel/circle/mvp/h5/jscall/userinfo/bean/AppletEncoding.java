/*
 * Mutable pair of strings, an encoding value and its encoding type, both set by the constructor
 * and each with a getter and setter.
 */
package com.fennovel.circle.mvp.h5.jscall.userinfo.bean;

public class AppletEncoding {
    private String encoding;
    private String encodType;

    public AppletEncoding(String encoding, String encodType)
    {
        this.encoding = encoding;
        this.encodType =encodType;
    }
    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getEncodType() {
        return encodType;
    }

    public void setEncodType(String encodType) {
        this.encodType = encodType;
    }
}
