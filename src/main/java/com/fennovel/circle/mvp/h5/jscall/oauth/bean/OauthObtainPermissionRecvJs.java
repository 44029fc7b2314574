package com.fennovel.circle.mvp.h5.jscall.oauth.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** Asks the user to grant scope to the app appKey. */
public class OauthObtainPermissionRecvJs extends BaseBean {
    private String appKey;
    private String scope;

    public String getAppKey() {
        return appKey;
    }

    public String getScope() {
        return scope;
    }
}
