/*
 * Bean extending BaseBean holding success and failure URLs as public string fields, spelled
 * sucessurl and failurl, with matching getters and setters.
 */
package com.fennovel.circle.mvp.h5.jscall.wechatpay.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

public class PayResultRecvJs extends BaseBean{
    public String sucessurl;
    public String failurl;

    public String getSucessurl() {
        return sucessurl;
    }

    public void setSucessurl(String sucessurl) {
        this.sucessurl = sucessurl;
    }

    public String getFailurl() {
        return failurl;
    }

    public void setFailurl(String failurl) {
        this.failurl = failurl;
    }
}
