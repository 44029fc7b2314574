/*
 * Defines the calls between the area-choosing screen and its presenter: the presenter loads areas
 * and switches partition, and it reports back through the view.
 */
package com.fennovel.circle.abroad.chosearea.contract;

import com.fennovel.circle.abroad.chosearea.bean.CountryInfo;
import com.cyrara.BaseView;

import java.util.ArrayList;

public interface ChoiceAreaContract {

    interface View extends BaseView {

        /**
         * Receives the loaded areas; the activity copies them into the list its adapter displays.
         */
        void updataList(ArrayList<CountryInfo> countryInfoArrayList);
        void closePage();
        //跳转吉米圈首页
        void toMainAcitivity();
    }

    interface  Presenter{
        //获取地区接口
        void getCountryInfo();
        //节点切换接口
        void changePartition(String region);
        void gotoJimiCircle();
    }
}
