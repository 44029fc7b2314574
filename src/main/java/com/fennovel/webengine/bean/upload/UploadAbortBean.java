/*
 * Abort request; uploadAbort cancels by its id when no upload started.
 */
package com.fennovel.webengine.bean.upload;

public class UploadAbortBean {

    public String id;
    public String url;
    public String onSuccess;
    public String onFail;
    public String onComplete;
    public String onStatue;
}
