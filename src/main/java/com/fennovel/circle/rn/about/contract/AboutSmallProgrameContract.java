/*
 * Pairs a view that shows an about bean through refishPage with a presenter that loads that bean
 * by app id.
 */
package com.fennovel.circle.rn.about.contract;

import com.fennovel.circle.rn.about.bean.AboutSmallProgrameBean;
import com.cyrara.BaseView;

public interface AboutSmallProgrameContract {
    interface View extends BaseView {
        void refishPage(AboutSmallProgrameBean aboutSmallProgrameBean);
    }

    interface Presenter {
        void getAboutSmallProgrameInfo(String appid);
    }
}
