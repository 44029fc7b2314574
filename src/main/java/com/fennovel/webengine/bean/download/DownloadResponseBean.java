/*
 * Result of one download: its id, the saved file path, and a code kept as a string.
 */
package com.fennovel.webengine.bean.download;

public class DownloadResponseBean {
    public String id;
    public String filepath;
    public String code;
}
