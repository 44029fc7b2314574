/*
 * Declares what the message list screen asks of its presenter (fetch a page, delete one message or
 * several) and the view callbacks the presenter answers with: page data, deletion, refresh
 * indicator on and off, failures and redrawing the list.
 */
package com.fennovel.circle.mvp.message.contract;

import com.fennovel.circle.mvp.message.bean.MessageResult;
import com.cyrara.BaseView;

public interface MessageFragmentContract {
    interface View extends BaseView{
        void onSelectMessagesSuccess(MessageResult.MessgaeData data, String pageNum, String pageSize);
        void onDeleteMessageSuccess(int pos);
        void cancelAutoRefresh();
        void showAutoRefresh();
        void onFail();
        void onNetError();
        void onSelectMessagesFail();

        void refreshAdapter();
    }
    interface Presenter{
        void selectMessages(String startTime, String endTime, String pageNum, String pageSize);
        void deleteMessage(String messageId, int pos);
        void deleteMessageMore(String messageIds);
    }
}
