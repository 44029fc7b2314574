/*
 * Pairs the view callbacks and presenter calls for listing share users and unbinding a device.
 * deleteDeviceSuccess hands back the position passed to deleteDevice, so the view can remove that
 * row.
 */
package com.fennovel.circle.mvp.mine.sharemanage.contract;

import com.fennovel.circle.mvp.mine.sharemanage.bean.ShareAccountInfo;
import com.cyrara.BaseView;

import java.util.List;

public interface ShareAccountManageContract {
	
	interface View extends BaseView {
		void onGetShareUsersListSuccess(List<ShareAccountInfo> shareUsers);

		void onGetShareUsersListFail();

		void onFail();

		void deleteDeviceSuccess(int position);

		void onNetError();
	}

    interface Presenter {
        void getShareUsersList();

        void deleteDevice(String encoding, String encodingType, String bindUserId, int position);
    }
}
