/*
 * Declares the view callbacks and presenter calls for binding a device from a typed number. The
 * presenter offers a normal bind and a template bind. A template bind succeeds with an imei
 * string, a normal bind with a UserDevice, and each failure path has its own callback.
 */
package com.fennovel.circle.mvp.home.bind.contract;

import com.fennovel.circle.entity.device.UserDevice;
import com.cyrara.BaseView;

/**
 * description：输入设备号绑定设备契约类
 */

public interface BindDeviceInputNumberContract {
    interface View extends BaseView {
        void onNetError();

        void onFail();

        void onBindTemplateAppletSuccess(String imei);

        void onBindTemplateAppletFail();

        void onBindAppletSuccess(UserDevice userDevice);

        void onBindAppletFail(String msg);
    }

    interface Presenter {
        /**
         * 绑定设备
         */
        void bingDevice(String deviceNumber);

        /**
         * 绑定模版机
         */
        void bindTemplateDevice(String deviceNumber);
    }
}
