/*
 * Pairs the presenter that loads the user's devices with the view that receives the list, a
 * failure message, a general failure or a no-network signal.
 */
package com.fennovel.circle.mvp.mine.feedback.contract;

import com.fennovel.circle.entity.device.UserDevice;
import com.cyrara.BaseView;

import java.util.List;

public interface FeedbackListContract {
    interface Presenter{
        void getDeviceLists(String userEmail, String phone);
    }

    interface  View extends BaseView{


        /**
         * 获取设备列表成功
         * @param list
         */
        void onGetDeviceListsSuccess(List<UserDevice> list);

        /**
         * 获取设备列表失败
         * @param message
         */
        void onGetDeviceListsFail(String message);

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
