package com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean;

/** Download progress in bytes. */
public class DownloadProgressCallJs {
    public String id;
    public long totalSize;
    public long currSize;
}
