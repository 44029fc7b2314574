package com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean;

/** A download's result text. */
public class DownloadSuccessCallJs {
    public String id;
    public String result;
}
