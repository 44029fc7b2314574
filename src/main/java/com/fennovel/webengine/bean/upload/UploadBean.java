package com.fennovel.webengine.bean.upload;

/**
 * A page's upload request: the file, the server URL, extra form fields (param, JSON) and the
 * names of the page callbacks.
 */
public class UploadBean {

    public String url;
    public String filePath;
    public String param;
    public String id;
    public String onSuccess;
    public String onFail;
    public String onComplete;
    public String onStatue;
    public String onProgressUpdate;
    public String onDone;
}
