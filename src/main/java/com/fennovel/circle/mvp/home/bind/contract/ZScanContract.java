/*
 * Declares both sides of a QR-code scan screen that can bind a device. The view receives
 * camera-permission results, scan timeout, flash-light changes, bind results and a template bind
 * state string. The presenter starts and stops scanning, toggles the flash, beeps, looks up the
 * template bind state and binds by number.
 */
package com.fennovel.circle.mvp.home.bind.contract;

import com.fennovel.circle.entity.device.UserDevice;
import com.cyrara.BaseView;

/**
 * description：二维码扫描契约类
 */

public interface ZScanContract {
    interface View extends BaseView {
        boolean isFinish();
        void cameraPremissionsGranted();

        void cameraPremissionsshouldShowRequest();

        void cameraPremissionsRefuse(String msg);

        void scanTimeout();

        void openFlishLight();

        void closeFlishLight();

        void onNetError();

        void onFail();

        void onBindAppletSuccess(UserDevice userDevice);

        void onBindAppletFail(String msg);

        void onSelectTemplateBindStateSuccess(String state);

        void onSelectTemplateBindStateFail();
    }

    interface Presenter {
        void startScan();

        void stopScan();

        void flishLight();

        void startBeep();
        void selectTemplateBindState(String deviceNumber);
        void bingDevice(String deviceNumber);
    }
}
