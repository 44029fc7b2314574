/*
 * Progress for one download id: its current size and total size.
 */
package com.fennovel.webengine.bean.download;

public class DownloadProgressBean {
    public long totalSize;
    public long currSize;
    public String id;
}
