/*
 * Pairs an announcement-details view and presenter; neither adds methods beyond BaseView.
 */
package com.fennovel.circle.mvp.message.contract;

import com.cyrara.BaseView;

public interface MessageAnnouncementDetailsContract {
    interface View extends BaseView{

    }
    interface Presenter{

    }
}
