package com.fennovel.circle.mvp.mine.order.bean;

/** An order id and its state, handed to the page as is. */
public class OrderIdInfo {
    private String orderId;
    private String orderStatus;
    private String totalAmount;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
