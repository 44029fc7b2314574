package com.fennovel.circle.mvp.h5.jscall.image.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** Images to read as Base64 (comma-separated paths), scaled to width x height and compressed. */
public class FileToBase64RecvJs extends BaseBean {
    private String filepath;
    private int width;
    private int height;
    private int compress;

    public String getFilepath() {
        return filepath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCompress() {
        return compress;
    }
}
