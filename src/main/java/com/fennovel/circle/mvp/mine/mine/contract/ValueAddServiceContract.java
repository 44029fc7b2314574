/*
 * Pairs a presenter that loads the value-added service list with view callbacks that receive that
 * list or an error message.
 */
package com.fennovel.circle.mvp.mine.mine.contract;

import com.fennovel.circle.mvp.mine.mine.bean.ValueAddServiceBean;
import com.cyrara.BaseView;

import java.util.List;

public interface ValueAddServiceContract {

    interface Presenter{
        void getService();
    }

    interface View extends BaseView{
        void getServiceSuccess(List<ValueAddServiceBean> result);
        void getServiceFail(String message);
    }
}
