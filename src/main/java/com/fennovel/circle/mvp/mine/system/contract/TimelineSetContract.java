/*
 * Declares a single presenter call that saves do-not-disturb times held in a SystemInfo. The view
 * answers with a success callback carrying the saved info, or with onNetError.
 */
package com.fennovel.circle.mvp.mine.system.contract;

import com.fennovel.circle.mvp.mine.system.bean.SystemConfigResult;
import com.cyrara.BaseView;

public interface TimelineSetContract {
    interface View extends BaseView{

        void onPutNotDisturbTimelineSuccess(SystemConfigResult.SystemInfo systemConfBean);
        void onNetError();
    }
    interface Presenter {


        void putNotDisturbTimeline(SystemConfigResult.SystemInfo systemConfBean);
    }
}
