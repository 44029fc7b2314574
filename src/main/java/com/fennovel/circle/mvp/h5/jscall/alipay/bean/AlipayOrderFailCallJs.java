package com.fennovel.circle.mvp.h5.jscall.alipay.bean;

/** An order id and why its payment failed. */
public class AlipayOrderFailCallJs {
    private String orderId;
    private String msg;

    public AlipayOrderFailCallJs(String orderId, String msg) {
        this.orderId = orderId;
        this.msg = msg;
    }
}
