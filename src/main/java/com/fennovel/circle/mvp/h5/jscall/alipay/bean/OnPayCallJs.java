package com.fennovel.circle.mvp.h5.jscall.alipay.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** A pay call from the page: the order type and the signed order text. */
public class OnPayCallJs extends BaseBean {
    private String orderType;
    private String orderInfo;

    public String getOrderType() {
        return orderType;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
