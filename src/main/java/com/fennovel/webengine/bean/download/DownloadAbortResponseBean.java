/*
 * Reply to an abort request: the download id and three callback-named strings.
 */
package com.fennovel.webengine.bean.download;

public class DownloadAbortResponseBean {

    public String id;
    public String onSuccess;
    public String onFail;
    public String onComplete;
}
