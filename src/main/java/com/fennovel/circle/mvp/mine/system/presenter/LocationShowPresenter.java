/*
 * Finds the user's location in two ways. doLocation checks GPS, asks for the fine location
 * permission and then starts a fix through the map SDK, whose address result reaches the view
 * through doLocationSuccess; getCountry and getProvinceList load selectable lists into the same
 * list callbacks. setLocation saves a chosen province and region to the server, then merges them
 * into the system config JSON cached in SharedPreferenceUtil. The Context from the constructor
 * must be an AppCompatActivity for the permission request, and onDestroy clears it, so location
 * calls belong between construction and onDestroy.
 */
package com.fennovel.circle.mvp.mine.system.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.fennovel.base.map.JimiMapAddress;
import com.fennovel.base.map.JimiMapLatLng;
import com.fennovel.base.map.imp.JimiBaseMapLocationImp;
import com.fennovel.base.map.imp.OnJimiBaseMapLocationListener;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.h5.navigation.MapAppUtils;
import com.fennovel.circle.mvp.mine.system.bean.Location;
import com.fennovel.circle.mvp.mine.system.bean.SystemConfigResult;
import com.fennovel.circle.mvp.mine.system.contract.LocationShowContract;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.libbasemap.JimiBaseMapSdk;
import com.cyrara.BasePresenter;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationShowPresenter extends BasePresenter<LocationShowContract.View> implements LocationShowContract.Presenter {
    /**
     * Created once, on the first granted permission, and reused on later doLocation calls; only
     * onAddress forwards anything to the view, and the two coordinate callbacks do nothing.
     */
    private OnJimiBaseMapLocationListener onLocationListener;
    /**
     * Cast to AppCompatActivity in requestLocationPermission and passed to the map SDK and the GPS
     * check; set to null in onDestroy.
     */
    private Context mContext;
    public LocationShowPresenter(Context context){
        mContext = context;
    }
    /**
     * doLocation normally calls this after its GPS check; calling it directly skips that check.
     */
    public void requestLocationPermission() {
        // requestEach emits one Permission result per requested permission, here only
        // ACCESS_FINE_LOCATION, and tells granted, refused and refused-for-good apart.
        new RxPermissions((AppCompatActivity) mContext).requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Observer<Permission>() {
                    // Kept from onSubscribe so the subscription can be ended as soon as the single
                    // result has been handled.
                    Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) { // 用户已经同意该权限
                            if (onLocationListener==null){
                                onLocationListener = new OnJimiBaseMapLocationListener() {
                                    @Override
                                    public void onLocationResult(JimiMapLatLng latLng, float accuracy, float speed) {

                                    }

                                    @Override
                                    public void onLocationResult2(JimiMapLatLng latLng, String type) {

                                    }

                                    @Override
                                    public void onAddress(JimiMapAddress mJimiMapAddress) {
                                        if (isViewAttached()){
                                            getView().doLocationSuccess(mJimiMapAddress);
                                        }
                                    }
                                };
                            }
                            // The listener is set on the SDK's location object before onLocation
                            // starts the request; the address arrives later through onAddress,
                            // which checks isViewAttached because the view may be gone by then.
                            JimiBaseMapLocationImp mapLocation = JimiBaseMapSdk.getMapLocation();
                            mapLocation.setMyLocationListener(mContext, onLocationListener);
                            mapLocation.onLocation();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限 没有选中“不再询问”
                            if (isViewAttached()){
                                // Refused but may be asked again: the view only gets a plain
                                // failure.
                                getView().onGetLocationPermissionFail();
                            }

                        } else {
                            // 用户拒绝了该权限 并且选中了“不再询问
                            if (isViewAttached()){
                                // Refused for good: the view gets the permission name, since
                                // asking again would show no dialog.
                                getView().onGetLocationPermissionNotAskRequest(permission.name);
                            }
                        }
                        // Dispose after the first result; onError and onComplete do the same
                        // guarded dispose, so whichever comes first ends the subscription and the
                        // isDisposed check stops a second call.
                        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
                    }
                });
    }
    @Override
    public void doLocation() {
        //android 6.0以上gps未开启时，给出提示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, a closed GPS stops here with gpsAlreadyClose and no permission
            // request; below API 23 the permission request starts without checking GPS.
            boolean jimiGPS = MapAppUtils.checkGPSIsOpen(mContext);
            if (!jimiGPS) {
                if (isViewAttached()){
                    getView().gpsAlreadyClose();
                }
                return;
            } else {
                requestLocationPermission();
            }
        } else {
            requestLocationPermission();
        }
    }

    @Override
    public void getCountry() {
        if (isViewAttached()){
            getView().showAutoRefresh();
        }
        RetrofitHelper.getApiService().getCountryList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<Location>>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<List<Location>> result) {
                        // A null result sends no list callback, but the refresh indicator is still
                        // cancelled.
                        if (null != result) {
                            if (isViewAttached()){
                                getView().onGetLocationListSuccess(result.getData());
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
                            // Unlike the city presenter, the failure message is not passed on; the
                            // view only learns that loading failed.
                            getView().onGetLocationListFail();
                            getView().cancelAutoRefresh();
                        }
                    }
                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);

                        if (isViewAttached()){
                            getView().onGetLocationListFail();
                            getView().cancelAutoRefresh();
                        }
                    }
                });
    }
    @Override
    public void getProvinceList(String pCode) {
        Map<String, Object> map = new HashMap<String,Object>();
        // A null or empty parent code is sent as an empty string so the code key is always
        // present.
        map.put("code",TextUtils.isEmpty(pCode)?"":pCode);
        if (isViewAttached()){
            getView().showAutoRefresh();
        }
        // Like getCountry, this runs on the io scheduler, reports on the main thread and shares
        // its view callbacks.
        RetrofitHelper.getApiService().getProvinceList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<Location>>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<List<Location>> result) {
                        if (null != result) {
                            if (isViewAttached()){
                                getView().onGetLocationListSuccess(result.getData());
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
                            getView().onGetLocationListFail();
                            getView().cancelAutoRefresh();
                        }
                    }
                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);

                        if (isViewAttached()){
                            getView().onGetLocationListFail();
                            getView().cancelAutoRefresh();
                        }
                    }
                });
    }

    @Override
    public void setLocation(String province, String provinceCode, String region, String regionCode,int position) {
        Map<String, Object> map = new HashMap<String,Object>();
        map.put("province",TextUtils.isEmpty(province)?"":province);
        map.put("provinceCode",TextUtils.isEmpty(provinceCode)?"":provinceCode);
        map.put("region",TextUtils.isEmpty(region)?"":region);
        map.put("regionCode",TextUtils.isEmpty(regionCode)?"":regionCode);
        if (isViewAttached()){
            // Each of the three outcomes closes this progress display; on success it closes only
            // after onSetLocationSuccess.
            getView().showProgress();
        }
        RetrofitHelper.getApiService().putUserConf(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        try {
                            // Merge the saved location into the cached config JSON; when nothing
                            // is cached, Gson yields null and a new SystemInfo is filled instead.
                            String systemConfig = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getSystemConfig();
                            Gson gson = new Gson();
                            SystemConfigResult.SystemInfo systemConfBean = gson.fromJson(systemConfig, SystemConfigResult.SystemInfo.class);
                            if (systemConfBean == null) {
                                systemConfBean = new SystemConfigResult.SystemInfo();
                            }
                            if (systemConfBean != null) {
                                systemConfBean.setProvinceCode(TextUtils.isEmpty(provinceCode)?"":provinceCode);
                                systemConfBean.setProvince(TextUtils.isEmpty(province)?"":province);
                                systemConfBean.setRegionCode(TextUtils.isEmpty(regionCode)?"":regionCode);
                                systemConfBean.setRegion(TextUtils.isEmpty(region)?"":region);
                                String systemConfigStr = gson.toJson(systemConfBean);
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveSystemConfig(systemConfigStr);
                            }
                        }catch(Exception ex){}
                        if (isViewAttached()) {
                            getView().onSetLocationSuccess(regionCode,region,position);
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        // Failure paths only close the progress display; no failure callback is
                        // sent and the cached config is not touched.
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
     * These lifecycle hooks are empty; only onDestroy releases anything.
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
        // setLocationonComplete(true) is called on the listener if one was ever created; any
        // exception is printed and caught so mContext is still cleared afterwards.
        try {
            if (onLocationListener != null) {
                onLocationListener.setLocationonComplete(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Dropping the Context here means doLocation and requestLocationPermission must not be
        // called after onDestroy.
        mContext = null;
    }
}
