/*
 * Exposes four payment calls to page script. Each is a one-line relay that posts the page's params
 * string on EventBus with its own tag: on_pay, get_order_id, pay_order or get_detail_order.
 * Nothing is parsed or returned here.
 */
package com.fennovel.circle.mvp.h5.jscall.alipay;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

/**
 * 阿里支付接口
 */
public class JsCallAlipay extends JsInterface {
    @JavascriptInterface
    public void onPay(String params) {
        postEventBus("on_pay", params);
    }

    @JavascriptInterface
    public void getOrderId(String params) {
        postEventBus("get_order_id", params);
    }

    @JavascriptInterface
    public void payOrder(String params) {
        postEventBus("pay_order", params);
    }

    @JavascriptInterface
    public void getDetailOrder(String params) {
        postEventBus("get_detail_order", params);
    }
}
