/*
 * Pairs the home screen's view and presenter interfaces. The presenter issues requests for
 * weather, devices, sharing, renaming, ads and activity status. Outcomes come back through View
 * callbacks such as onGetDevicesSuccess and onGetDevicesFail, and failures arrive as their own
 * calls rather than as return values.
 */
package com.fennovel.circle.mvp.home.home.contract;

import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.entity.weather.WeatherInfo;
import com.fennovel.circle.mvp.home.home.bean.ADBean;
import com.fennovel.circle.mvp.home.home.bean.ActivityStatusBean;
import com.fennovel.circle.mvp.mine.system.bean.SystemConfigResult;
import com.cyrara.BaseView;

import java.util.List;

public interface HomeFragmentContract {

    interface View extends BaseView {

        /**
         * A successful weather call delivers the weather together with system configuration info
         * in one callback.
         */
        void onGetWeatherSuccess(WeatherInfo weatherInfo,SystemConfigResult.SystemInfo syserInfo);

        void onGetWeatherFail();

        void appletHasBeenRemoved();

        void onNetError();


        void onGetDevicesSuccess(List<UserDevice> devices);

        void onGetDevicesFail(String meaageCode, String errMsg);

        void onShareDeviceListSuccess(List<UserDevice> devices, String shareNo);

        void deleteDeviceSuccess(int position);

        /**
         * Unlike the other View methods, this one returns data: the device list the view currently
         * holds.
         */
        List<UserDevice> getLocationDevices();

        void onGetShareNoSuccess(String shareNo);

        void refreshAdapter(int position);

        void updataDeviceNameSuccess(String name, String message, int position);

        void updataDeviceNameFail(int position);

        void showOfflineDialog(String name,String offlineTime,String encoding,String typeNum);

        void showActivatedDialog(String name,String encoding,String url);


        void onDeviceFromHtmlSuccess();

        void refishBanner(ADBean adBean);

        void showActivity(ActivityStatusBean activityStatus);
    }

    /**
     * Every request method returns void, so results reach the screen only through View callbacks.
     */
    interface Presenter {

        void getWeather();

        void getWeather(String imei);

        void getShareDeviceList(String deviceId);

        void getDevices();

        /**
         * The device is identified by encoding, encoding type and bind user id, and position is
         * passed separately; deleteDeviceSuccess also takes a position.
         */
        void deleteDevice( String encoding, String encodingType, String bindUserId,int position);

        void updataDeviceName( String name,String deviceId,int position);

        void getShareNo(List<String> mDevices);

        void getDeviceFromHtml(String url);

        /**
         * Handles a tap on a device row given the tapped view's id, the device and its position.
         */
        void devicesItemTodo(int itemId, UserDevice data,int position);

        void locationForApp();

        void deviceActivationCheck( String encodingType,String encoding);


        void getAD();

        void toLocationShowActivity();

        void getActivityStatus(String encoding);

        void getExplorationCenter();

        void saveActivityStatus(String praiseTag);

    }



}
