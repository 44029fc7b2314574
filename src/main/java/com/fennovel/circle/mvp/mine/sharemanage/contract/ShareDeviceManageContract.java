/*
 * Pairs the view callbacks and presenter calls for loading one share user's devices and unbinding
 * a device. Loading drives showAutoRefresh and cancelAutoRefresh, and deleteDeviceSuccess returns
 * the position given to deleteDevice.
 */
package com.fennovel.circle.mvp.mine.sharemanage.contract;

import com.fennovel.circle.entity.device.UserDevice;
import com.cyrara.BaseView;

import java.util.List;

public interface ShareDeviceManageContract {
	
	interface View extends BaseView {

		void onGetShareDevicesSuccess(List<UserDevice> userDevices);

		void onFail();

		void deleteDeviceSuccess(int position);

		void onNetError();

		void showAutoRefresh();

		void cancelAutoRefresh();
	}

    interface Presenter {

		void getShareDevices(String shareUserId);

        void deleteDevice(String encoding, String encodingType, String bindUserId, int position);
    }
}
