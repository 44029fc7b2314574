/*
 * Wraps either a section header string or one PayOrder, so headers and orders can share one
 * adapter list.
 */
package com.fennovel.circle.mvp.mine.order.bean;

import com.fennovel.circle.view.recycler.adapter.base.entity.SectionEntity;

/**
 * 车币Section
 */

public class PayOrderSection extends SectionEntity<PayOrderResult.PayOrder> {
    public PayOrderSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
    public PayOrderSection(PayOrderResult.PayOrder  t) {
        super(t);
    }
}
