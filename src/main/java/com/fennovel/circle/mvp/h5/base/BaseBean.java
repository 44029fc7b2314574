package com.fennovel.circle.mvp.h5.base;

/** What the page sends with a call: the names of its JS callbacks (read by reflection, so public) and the method name. */
public class BaseBean {
    public String onSuccess;
    public String onFail;
    public String onComplete;
    public String methodName;

    public String getOnSuccess() {
        return onSuccess;
    }

    public void setOnSuccess(String onSuccess) {
        this.onSuccess = onSuccess;
    }

    public String getOnFail() {
        return onFail;
    }

    public void setOnFail(String onFail) {
        this.onFail = onFail;
    }

    public void setOnComplete(String onComplete) {
        this.onComplete = onComplete;
    }
}
