/*
 * Carries the arguments of a page's authorise call (app key, response type, scope and state),
 * which are only read through getters and never written here.
 */
package com.fennovel.circle.mvp.h5.jscall.oauth.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** An OAuth authorise call. */
public class OauthCodeRecvJs extends BaseBean {
    private String appKey;
    private String responseType;
    private String scope;
    private String state;

    public String getAppKey() {
        return appKey;
    }

    public String getResponseType() {
        return responseType;
    }

    public String getScope() {
        return scope;
    }

    public String getState() {
        return state;
    }
}
