/*
 * Download request: a URL, a destination folder, an optional file name and callback-named strings;
 * doDownload fills in id.
 */
package com.fennovel.webengine.bean.download;

public class DownloadBean {

    public String destFileDir;
    public String url;
    public String fileName;
    public String id;
    public String onSuccess;
    public String onFail;
    public String onComplete;
    public String onStatue;
    public String onProgressUpdate;
    public String onDone;
}
