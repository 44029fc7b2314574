package com.fennovel.circle.mvp.h5.jscall.image.bean;

/** The file a Base64 image was saved to. */
public class Base64ToFileCallJs {
    private String filePath;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
