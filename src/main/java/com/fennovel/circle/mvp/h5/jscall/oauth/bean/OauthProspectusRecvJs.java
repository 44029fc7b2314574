package com.fennovel.circle.mvp.h5.jscall.oauth.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** Asks which scopes the app appKey holds. */
public class OauthProspectusRecvJs extends BaseBean {
    private String appKey;

    public String getAppKey() {
        return appKey;
    }
}
