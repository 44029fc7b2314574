package com.fennovel.circle.mvp.h5.jscall.image.bean;

/** One image as Base64, with its index among count images. */
public class FileToBase64CallJs {
    private String base64Str;
    private int index;
    private int count;

    public FileToBase64CallJs(String base64Str, int index, int count) {
        this.base64Str = base64Str;
        this.index = index;
        this.count = count;
    }
}
