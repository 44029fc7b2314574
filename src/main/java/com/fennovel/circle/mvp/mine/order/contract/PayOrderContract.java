/*
 * Connects the order-list request to the view callbacks it drives: grouped sections on success, a
 * failure signal, and a finish check used while grouping.
 */
package com.fennovel.circle.mvp.mine.order.contract;

import com.fennovel.circle.mvp.mine.order.bean.PayOrderSection;
import com.cyrara.BaseView;

import java.util.List;

/**
 * 车币契约类
 */

public interface PayOrderContract {
    interface Presenter {
        void selectPayOrder();
    }

    interface View extends BaseView {
        void onSelectPayOrderSuccess(List<PayOrderSection> data);

        void onSelectPayOrderFail();
        boolean isFinish();
    }
}
