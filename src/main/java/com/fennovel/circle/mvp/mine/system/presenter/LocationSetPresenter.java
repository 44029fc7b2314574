/*
 * Backs a city picker: getCityList fetches the child entries of a code and hands them to the view,
 * and setLocation sends the chosen province and region to the server, plus country when
 * Constant.ABROAD is 2. After the server accepts, the same values are merged into the system
 * config JSON cached in SharedPreferenceUtil, and the view gets the saved code, name and list
 * position. Both requests run on the io scheduler and report on the main thread. Every callback
 * checks isViewAttached because the view may be gone by the time a request finishes.
 */
package com.fennovel.circle.mvp.mine.system.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.mine.system.bean.Location;
import com.fennovel.circle.mvp.mine.system.bean.SystemConfigResult;
import com.fennovel.circle.mvp.mine.system.contract.LocationSetContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.cyrara.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationSetPresenter extends BasePresenter<LocationSetContract.View> implements LocationSetContract.Presenter {
    @Override
    public void getCityList(String pCode) {
        Map<String, Object> map = new HashMap<String,Object>();
        // A null or empty code is sent as an empty string so the code key is always present in the
        // request.
        map.put("code",TextUtils.isEmpty(pCode)?"":pCode);
        // Each of the three outcomes below cancels this refresh indicator, including a success
        // whose result is null.
        if (isViewAttached()){
            getView().showAutoRefresh();
        }
        RetrofitHelper.getApiService().getCityList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<Location>>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<List<Location>> result) {
                        // A null result skips the list callback, so the view gets neither success
                        // nor failure for it, only the cancelled refresh.
                        if (null != result) {
                            if (isViewAttached()){
                                getView().onGetCityListSuccess(result.getData());
                            }
                        }
                        if (isViewAttached()){
                            getView().cancelAutoRefresh();
                        }
                    }
                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        if (isViewAttached()){
                            getView().onGetCityListFail(message);
                            getView().cancelAutoRefresh();
                        }
                    }
                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()){
                            // An exception is reported through the same failure callback, using
                            // the reason's text as the message.
                            getView().onGetCityListFail(reason.toString());
                            getView().cancelAutoRefresh();
                        }
                    }
                });
    }

    @Override
    public void setLocation(String province, String provinceCode, String region, String regionCode,int position,String country,String countryCode) {
        Map<String, Object> map = new HashMap<String,Object>();
        map.put("province",TextUtils.isEmpty(province)?"":province);
        map.put("provinceCode",TextUtils.isEmpty(provinceCode)?"":provinceCode);
        map.put("region",TextUtils.isEmpty(region)?"":region);
        map.put("regionCode",TextUtils.isEmpty(regionCode)?"":regionCode);
        // Country fields are added only when Constant.ABROAD equals 2; the cache update below
        // checks the same condition, so the request and the cached config carry the same fields.
        if (2 == Constant.ABROAD) {
            map.put("country",TextUtils.isEmpty(country)?"":country);
            map.put("countryCode",TextUtils.isEmpty(countryCode)?"":countryCode);
        }
        if (isViewAttached()){
            getView().showProgress();
        }
        RetrofitHelper.getApiService().putUserConf(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        try {
                            // Read, update and rewrite the cached config as JSON; only the
                            // location fields change and the rest of the stored object is kept.
                            String systemConfig = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getSystemConfig();
                            Gson gson = new Gson();
                            SystemConfigResult.SystemInfo systemConfBean = gson.fromJson(systemConfig, SystemConfigResult.SystemInfo.class);
                            // Gson gives null when nothing is stored, so a fresh SystemInfo is
                            // used to hold the location.
                            if (systemConfBean == null) {
                                systemConfBean = new SystemConfigResult.SystemInfo();
                            }
                            systemConfBean.setProvinceCode(TextUtils.isEmpty(provinceCode)?"":provinceCode);
                            systemConfBean.setProvince(TextUtils.isEmpty(province)?"":province);
                            systemConfBean.setRegionCode(TextUtils.isEmpty(regionCode)?"":regionCode);
                            systemConfBean.setRegion(TextUtils.isEmpty(region)?"":region);
                            if (2 == Constant.ABROAD) {
                                systemConfBean.setCountry(TextUtils.isEmpty(country)?"":country);
                                systemConfBean.setCountryCode(TextUtils.isEmpty(countryCode)?"":countryCode);
                            }
                            String systemConfigStr = gson.toJson(systemConfBean);
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveSystemConfig(systemConfigStr);
                        }catch(Exception ex){}
                        if (isViewAttached()) {
                            // An empty region falls back to the province: with province "P",
                            // provinceCode "11" and region "", the view receives ("11", "P",
                            // position).
                            getView().onSetLocationSuccess((TextUtils.isEmpty(regionCode)?provinceCode:regionCode),(TextUtils.isEmpty(region)?province:region),position);
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        // Failures only close the progress display; the view gets no failure
                        // callback and the cache is left unchanged.
                        if (isViewAttached()){
                            getView().closeProgress();
                        }
                    }
                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()){
                            getView().closeProgress();
                        }
                    }
                });
    }

    /**
     * The lifecycle hooks are empty because this presenter keeps no state of its own.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
