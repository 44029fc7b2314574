package com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean;

/** Download state sent to the page. */
public class DownloadCallJs {
    public String id;
    public String filepath;
    public String filePath;
    public String code;
}
