/*
 * Cancel request; only id is used by DownloadImpl.dowloadAbort, and the other fields are strings
 * named after callbacks.
 */
package com.fennovel.webengine.bean.download;

public class DownloadAbortBean {

    public String id;
    public String url;
    public String onSuccess;
    public String onFail;
    public String onComplete;
    public String onStatue;
}
