/*
 * Declares what a location picker view and its presenter exchange. The presenter either finds the
 * device position after GPS and permission checks, or loads country and province lists, and it
 * saves a chosen province and region. A permission denial is reported through two callbacks, one
 * for a plain refusal and one carrying the permission name.
 */
package com.fennovel.circle.mvp.mine.system.contract;

import com.fennovel.base.map.JimiMapAddress;
import com.fennovel.circle.mvp.mine.system.bean.Location;
import com.cyrara.BaseView;

import java.util.List;

public interface LocationShowContract {
    interface View extends BaseView{

        void onGetLocationListSuccess(List<Location> data);

        void onGetLocationListFail();
        void onSetLocationSuccess(String regionCode,String regionValue,int position);

        void onGetLocationPermissionFail();

        void onGetLocationPermissionNotAskRequest(String name);

        void gpsAlreadyClose();
        void doLocationSuccess(JimiMapAddress address);
        void showAutoRefresh();
        void cancelAutoRefresh();
    }
    interface Presenter {
        void doLocation();
        void getCountry();
        void getProvinceList(String pCode);
        void setLocation(String province, String provinceCode, String region, String regionCode ,int position);
    }
}
