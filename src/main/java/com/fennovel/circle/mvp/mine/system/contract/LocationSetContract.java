/*
 * Declares the view callbacks and presenter calls for choosing a city: getCityList loads the child
 * entries of a parent code, and setLocation saves a choice and reports it back with its list
 * position.
 */
package com.fennovel.circle.mvp.mine.system.contract;

import com.fennovel.circle.mvp.mine.system.bean.Location;
import com.cyrara.BaseView;

import java.util.List;

public interface LocationSetContract {
    interface View extends BaseView{

        void onGetCityListSuccess(List<Location> data);
        void onGetCityListFail(String msg);
        void onSetLocationSuccess(String regionCode,String regionValue,int position);
        void showAutoRefresh();
        void cancelAutoRefresh();
    }
    interface Presenter {
        void getCityList(String pCode);
        void setLocation(String province, String provinceCode, String region, String regionCode ,int position,String country,String countryCode);
    }
}
