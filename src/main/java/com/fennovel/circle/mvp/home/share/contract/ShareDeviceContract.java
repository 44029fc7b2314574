/*
 * Defines the two sides of the device-sharing screen: the presenter loads the shareable devices,
 * turns the chosen device ids into a share code, and sends that code through WeChat, QQ, a copied
 * link or Facebook, while the view receives each result.
 */
package com.fennovel.circle.mvp.home.share.contract;

import android.os.Bundle;

import com.fennovel.circle.entity.device.UserDevice;
import com.cyrara.BaseView;
import com.tencent.tauth.Tencent;

import java.util.List;

public interface ShareDeviceContract {
    interface View extends BaseView {

        void onFail();

        void onNetError();

        void onShareDeviceListSuccess(List<UserDevice> mUserDevices);

        void onGetShareNoSuccess(String shareCode);

        void wxNotInstalled();

        void shareToQQ(Tencent tencent, Bundle bundle);

        void shareLinkSuccess( String shareUrl);
    }

    interface Presenter {
        void getShareDeviceList();

        void getShareNo(List<String> deviceIds);

        void shareWX(String shareCode);

        void shareQQ(String shareCode);

        void shareLink(String shareCode);

        void shareFaceBook(String shareCode);
    }
}
