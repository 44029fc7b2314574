/*
 * Declares an order-details view whose only added callback reports network errors.
 */
package com.fennovel.circle.mvp.mine.order.contract;

import com.cyrara.BaseView;

public interface PayOrderDetailsContract {
    interface Presenter {
    }

    interface View extends BaseView {
        void onNetError();
    }
}
