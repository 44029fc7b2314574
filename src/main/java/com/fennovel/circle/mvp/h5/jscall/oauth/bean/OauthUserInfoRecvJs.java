/*
 * Holds the two string fields of an OAuth user-info request, an app key and withCredentials. Both
 * are private, reachable only through accessors, and start as null.
 */
package com.fennovel.circle.mvp.h5.jscall.oauth.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class OauthUserInfoRecvJs extends BaseBean {
    private String appKey;
    /**
     * A string rather than a boolean, so callers compare text, and an unset value is null rather
     * than false.
     */
    private String withCredentials;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getWithCredentials() {
        return withCredentials;
    }

    public void setWithCredentials(String withCredentials) {
        this.withCredentials = withCredentials;
    }

    @Override
    public String toString() {
        // Labels the output OauthUserInfoBean, not the class name, so log lines show that label.
        return "OauthUserInfoBean{" +
                "appKey='" + appKey + '\'' +
                ", withCredentials='" + withCredentials + '\'' +
                '}';
    }
}
