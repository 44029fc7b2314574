package com.fennovel.circle.mvp.h5.jscall.qq.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** A share call; state names the target. */
public class ThirdPartyShareBean extends BaseBean {
    private String state;

    public String getState() {
        return state;
    }
}
