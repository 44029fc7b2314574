package com.fennovel.circle.mvp.h5.jscall.wechatshare.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** Opens another app by appUrl, or browserUrl when it isn't installed. */
public class JumpThirdAppRecvJs extends BaseBean {
    private String appUrl;
    private String browserUrl;

    public String getAppUrl() {
        return appUrl;
    }

    public String getBrowserUrl() {
        return browserUrl;
    }
}
