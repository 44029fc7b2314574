/*
 * Carries the parameters of a download request as public fields, each also reachable through a
 * getter and setter pair. Every field is a string and starts as null.
 */
package com.fennovel.circle.mvp.h5.jscall.filenetoperate.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class DownloadRecvJs extends BaseBean {
    public String url;
    /**
     * The three on-prefixed fields are plain strings; this class only stores them and never
     * invokes or checks them.
     */
    public String onProgressUpdate;
    public String onStatue;
    public String onDone;
    /**
     * Kept separate from url, so two requests for the same url can still carry different ids.
     */
    public String id;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOnProgressUpdate() {
        return onProgressUpdate;
    }

    public void setOnProgressUpdate(String onProgressUpdate) {
        this.onProgressUpdate = onProgressUpdate;
    }

    public String getOnStatue() {
        return onStatue;
    }

    public void setOnStatue(String onStatue) {
        this.onStatue = onStatue;
    }

    public String getOnDone() {
        return onDone;
    }

    public void setOnDone(String onDone) {
        this.onDone = onDone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
