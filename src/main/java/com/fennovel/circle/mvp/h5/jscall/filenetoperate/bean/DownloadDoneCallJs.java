package com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean;

/** A finished download and where it was saved. */
public class DownloadDoneCallJs {
    public String id;
    public String filepath;
    public String filePath;
}
