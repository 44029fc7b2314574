/*
 * Extends BaseBean, so along with the order fields it carries the page's callback names and method
 * name. The amount is kept as text, so no rounding happens here.
 */
package com.fennovel.circle.mvp.h5.jscall.alipay.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** An Alipay order call from the page, and the order id sent back on success. */
public class AlipayOrderRecvJs extends BaseBean {
    private String orderId;
    private String orderType;
    private String totalAmount;
    private String subject;
    private String body;
    private String notifyUrl;

    public AlipayOrderRecvJs() {
    }

    /**
     * Builds a reply with only orderId set; the other order fields and the inherited callback
     * names stay null.
     */
    public AlipayOrderRecvJs(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
