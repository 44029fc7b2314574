/*
 * Pairs the feedback-submission presenter, which takes the chosen UserDevice and the text to send,
 * with the view callbacks for success, failure and no network.
 */
package com.fennovel.circle.mvp.mine.feedback.contract;

import com.fennovel.circle.entity.device.UserDevice;
import com.cyrara.BaseView;

public interface FeedbackCommitContract {
    interface Presenter{
        void feedbackCommit(UserDevice userDevice, String content);
    }

    interface  View extends BaseView{

        /**
         * 反映问题
         */
        void onFeedbackCommitSuccess();

        /**
         * 网络连接失败
         */
        void onFail();

        /**
         * 没有网络
         */
        void onNetError();

    }
}
