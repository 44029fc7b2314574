/*
 * Pairs a system-details view and presenter; neither adds methods beyond BaseView.
 */
package com.fennovel.circle.mvp.message.contract;

import com.cyrara.BaseView;

public interface MessageSystemDetailsContract {
    interface View extends BaseView{

    }
    interface Presenter{

    }
}
