/*
 * Defines PayOrder, a serializable order record whose fields are all strings that can only be read
 * through getters. Its natural order puts later createDate values first, so sorting a list shows
 * the newest orders on top.
 */
package com.fennovel.circle.mvp.mine.order.bean;

import java.io.Serializable;

/** Envelope type of the order list; orders sort newest first by createDate ("yyyy-MM-dd HH:mm"). */
public class PayOrderResult {

    public static class PayOrder implements Serializable, Comparable<PayOrder> {
        private String outTradeNo;
        private String tradeNo;
        private String orderType;
        private String orderStatus;
        private String subject;
        private String totalAmount;
        private String createDate;
        private String paymentDate;

        @Override
        public int compareTo(PayOrder o) {
            String mine = createDate == null ? "" : createDate;
            String other = o.createDate == null ? "" : o.createDate;
            // Comparing other to this, and not this to other, reverses the string order. A null
            // date becomes the empty string, which is smaller than any other text, so undated
            // orders go to the end.
            return other.compareTo(mine);
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getSubject() {
            return subject;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getPaymentDate() {
            return paymentDate;
        }
    }
}
