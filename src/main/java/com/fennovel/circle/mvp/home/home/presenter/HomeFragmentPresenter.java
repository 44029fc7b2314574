/*
 * Drives the home screen: loads the account's bound devices, fetches weather, handles taps on
 * device rows, and serves sharing, banner and activity-status requests. The first getDevices call
 * starts a device-list poll that repeats one minute after each completion; later calls make single
 * fetches. Each device list result is also stored as JSON in preferences, and rename and delete
 * patch that cached copy. Weather uses the user's configured city, or else a device location whose
 * address callback picks the city. Network calls run on the io scheduler, deliver on the main
 * thread, and reach the view only while it is attached.
 */
package com.fennovel.circle.mvp.home.home.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.base.JimiBaseSDK;
import com.fennovel.base.map.JimiMapAddress;
import com.fennovel.base.map.JimiMapLatLng;
import com.fennovel.base.map.imp.JimiBaseMapLocationImp;
import com.fennovel.base.map.imp.OnJimiBaseMapLocationListener;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.entity.weather.WeatherInfo;
import com.fennovel.circle.mvp.h5.WebTestInputActivity;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.home.home.bean.ADBean;
import com.fennovel.circle.mvp.home.home.bean.ActivityStatusBean;
import com.fennovel.circle.mvp.home.home.bean.DeviceActivatedBean;
import com.fennovel.circle.mvp.home.home.contract.HomeFragmentContract;
import com.fennovel.circle.mvp.home.share.view.ShareDeviceActivity;
import com.fennovel.circle.mvp.mine.system.bean.SystemConfigResult;
import com.fennovel.circle.mvp.mine.system.view.LocationShowActivity;
import com.fennovel.circle.permission.RequestPermissionLisener;
import com.fennovel.circle.permission.RequestPermissionManager;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.BuryingPointUtils;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.fennovel.circle.view.dialog.DialogForEdit;
import com.libbasemap.JimiBaseMapSdk;
import com.cyrara.AnimationUtil;
import com.cyrara.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Holds the view through BasePresenter; mContext is assigned in the constructor and cleared in
 * onDestroy, and several methods cast the context to Activity.
 */
public class HomeFragmentPresenter extends BasePresenter<HomeFragmentContract.View> implements HomeFragmentContract.Presenter {

    /**
     * Cached polling stream for the device list. While it is null, getDevices builds and starts
     * the repeating fetch; once set, later getDevices calls make one extra fetch instead of a
     * second poll. onDestroy resets it.
     */
    private Observable<ResponseResult<List<UserDevice>>> request;

    /**
     * Created lazily on the first locationFronBaidu call and reused afterwards, so every later
     * weather location request reports to this same listener instance.
     */
    private OnJimiBaseMapLocationListener onLocationListener;//第一次的监听
    /**
     * Device from the last content tap on a list row; toRnActivity and the activation-check
     * callbacks read it, so it must be set before either of them runs.
     */
    private UserDevice saveDevice;
    /**
     * System settings, filled from the cached config JSON either in the address callback or in
     * toLocationShowActivity; it stays null when no config is cached.
     */
    private SystemConfigResult.SystemInfo systemInfo = null;
    /**
     * Preferences file "device_status_checked" holding per-encoding markers, so the activation
     * check and the offline dialog each appear at most once per device while the file lasts.
     */
    private SharedPreferences share;

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        // Asks for both location permissions on every resume. The listener only logs the outcome,
        // so location calls elsewhere do not wait for this result. The context is cast to
        // Activity, so the presenter must be built with an Activity context.
        RequestPermissionManager.requestPermission((Activity) mContext, arrayList, new RequestPermissionLisener() {
            @Override
            public void requestPermissionSucces() {
                Log.d("hdyip", "requestPermissionRefuse: 申请定位权限成功");
            }

            @Override
            public void requestPermissionRefuse() {
                Log.d("hdyip", "requestPermissionRefuse: 申请定位权限被拒绝");
            }
        });
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Clearing the cached stream means a later getDevices starts a fresh poll instead of
        // taking the one-shot branch.
        request = null;
        mContext = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * arrayList is declared further down, but Java runs field initializers before the constructor
     * body, so the list already exists when the two location permissions are added here.
     */
    public HomeFragmentPresenter(Context mContext) {
        this.mContext = mContext;
        arrayList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        arrayList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Opened in private mode from the given context; the markers written into it persist
        // across launches.
        share = mContext.getSharedPreferences("device_status_checked", Context.MODE_PRIVATE);
    }

    private ArrayList<String> arrayList = new ArrayList<>();

    @Override
    public void getDevices() {
        // The stored account id is sent as bindUserId, so the server returns the devices bound to
        // the signed-in account.
        String accountId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
        Map<String, Object> map = new HashMap<>();
        map.put("bindUserId", accountId);

        // On the first call this starts the repeating poll. While the poll exists, any later call
        // does one immediate fetch, so the view can refresh without waiting for the next
        // one-minute tick.
        if (request == null) {
            repeatWhen(map);
        } else {
            // retry(5) resubscribes up to five times after an error before onFail or onException
            // is reached.
            RetrofitHelper.getApiService().searchByBindUser(map).retry(5).subscribeOn(Schedulers
                    .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                    DefaultObserver<List<UserDevice>>(getRxManager()) {
                        @Override
                        public void onSuccess(ResponseResult<List<UserDevice>> data) {

                            // The view is updated before caching, so it receives the list even if
                            // serialization fails.
                            if (isViewAttached()) {
                                getView().onGetDevicesSuccess(data.getData());
                            }

                            // The list is also written to preferences as JSON, and
                            // updataDeviceName and deleteDevice later edit this copy.
                            // Serialization errors are swallowed, because the view has already
                            // been updated.
                            try {
                                Gson gson = new Gson();
                                String deviceList = gson.toJson(data.getData());
                                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveDeviceList(deviceList);
                            } catch (Exception e) {

                            }

                        }


                        // Both failure callbacks report with empty strings, so the view gets no
                        // error detail from either path.
                        @Override
                        public void onFail(String msg) {
                            super.onFail(msg);
                            if (isViewAttached()) {
                                getView().onGetDevicesFail("", "");
                            }
                        }

                        @Override
                        public void onException(int errorType) {
                            super.onException(errorType);
                            if (isViewAttached()) {
                                getView().onGetDevicesFail("", "");
                            }
                        }
                    });
        }
    }

    /**
     * Stores the polling request in the request field before subscribing, which is what sends
     * later getDevices calls into the one-shot branch.
     */
    private void repeatWhen(Map<String, Object> map) {

        request = RetrofitHelper.getApiService().searchByBindUser(map);
        // repeatWhen resubscribes after each successful completion. Every completion signal is
        // mapped to a value delayed by 60000 ms, so a fetch that completes at 0 s is followed by
        // the next one at about 60 s. retry(5) sits after observeOn, so an error resubscribes the
        // whole repeating chain, up to five times.
        request.repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(final Observable<Object> objectObservable)
                    throws Exception {
                return objectObservable.flatMap(new Function<Object, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull Object o) throws Exception {
                        return Observable.just(1).delay(60000, TimeUnit.MILLISECONDS);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(5).subscribe(new
                DefaultObserver<List<UserDevice>>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<List<UserDevice>> data) {

                        if (isViewAttached()) {
                            getView().onGetDevicesSuccess(data.getData());
                        }
                        // Same caching as the one-shot branch: each poll result overwrites the
                        // stored JSON list.
                        try {
                            Gson gson = new Gson();
                            String deviceList = gson.toJson(data.getData());
                            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveDeviceList(deviceList);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        if (isViewAttached()) {
                            getView().onGetDevicesFail("", "");
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (isViewAttached()) {
                            getView().onGetDevicesFail("", "");
                        }
                    }
                });
    }

    /**
     * 获取天气
     */
    @Override
    public void getWeather() {
        // Weather is fetched only when Constant.CHINA equals 2; otherwise the method returns
        // without touching the view.
        if (2 != Constant.CHINA) {
            //非国内版本不获取天气
            return;
        }
        //获取系统设定里的城市
        RetrofitHelper.getApiService().getUserConf().retry(5).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new DefaultObserver<SystemConfigResult.SystemInfo>(getRxManager()) {
            @Override
            public void onSuccess(ResponseResult<SystemConfigResult.SystemInfo> data) {
                // A non-empty region from the user config is used directly as the city and is sent
                // with its country and settings. A missing body or a blank region falls back to a
                // device location lookup, whose address callback then chooses the city.
                if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().getRegion())) {
                    requestWeather(data.getData().getCountry(), data.getData().getRegion(), data.getData());
                } else {
                    //系统没有设置城市就先定位
                    locationFronBaidu();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // A failed config request also falls back to locating the device, so weather can
                // still load.
                locationFronBaidu();
            }

            @Override
            public void onException(int errorType) {
                // Exceptions skip the super call here and go straight to the location fallback.
                locationFronBaidu();
            }
        });
    }

    @Override
    public void getWeather(String cityName) {
        // Passes an empty country and null settings. In the non-abroad branch only the city is
        // sent, and the view receives null system info with the result.
        requestWeather("", cityName, null);
    }

    @Override
    public void locationForApp() {

        // A new local listener is made on each call. It shadows the field of the same name, so the
        // weather flow's listener is left untouched. It only stores the fix and marks location as
        // complete; it does not request weather.
        OnJimiBaseMapLocationListener onLocationListener = new OnJimiBaseMapLocationListener() {

            @Override
            public void onAddress(JimiMapAddress address) {

            }

            @Override
            public void onLocationResult(JimiMapLatLng jimiLatLng, float radius, float speed) {
                double latitude = jimiLatLng.latitude;
                double longitude = jimiLatLng.longitude;
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveLatitude(latitude + "");
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveLongitude(longitude + "");
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRadius(radius + "");
                // Speed is multiplied by 1000 and divided by 3600 before it is stored, e.g. 36
                // becomes 10.0. Latitude, longitude and radius are stored as their plain string
                // forms.
                float s = (speed * 1000) / (60 * 60);
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveSpeed(s + "");
                Log.d("hdyip", "onLocationResult:app成功拿到了定位" + latitude + " " + longitude);
                //获取到定位后标记完成
                setLocationonComplete(true);

            }


            @Override
            public void onLocationResult2(JimiMapLatLng jimiLatLng, String type) {
            }


        };

        // The listener is attached before onLocation is called, so this listener is the one set
        // when the request starts.
        JimiBaseMapLocationImp locationClient = JimiBaseMapSdk.getMapLocation();
        locationClient.setMyLocationListener(mContext, onLocationListener);
        locationClient.onLocation();
    }

    /**
     * Starts a device location request for the weather flow. The address callback picks the city:
     * the cached system config first, the located address second. Any exception thrown while
     * setting up the request is reported to the view as a weather failure.
     */
    private void locationFronBaidu() {
        try {
            // The listener is built only once; later calls reattach the same instance and start a
            // new location request.
            if (onLocationListener == null) {
                onLocationListener = new OnJimiBaseMapLocationListener() {


                    @Override
                    public void onAddress(JimiMapAddress address) {
                        Log.e("MyLocation", "request location:" + address.city);
                        String systemConfig = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getSystemConfig();
                        Gson gson = new Gson();
                        // Cached config JSON takes priority over the located address whenever it
                        // parses. This also overwrites the systemInfo field that
                        // toLocationShowActivity reuses.
                        systemInfo = gson.fromJson(systemConfig, SystemConfigResult.SystemInfo.class);
                        if (systemInfo != null) {
                            // A null or empty region falls back to the province, e.g. region ""
                            // with province "X" requests weather for "X".
                            String city = (systemInfo.getRegion() == null || "".equals(systemInfo.getRegion()))
                                    ? systemInfo.getProvince() : systemInfo.getRegion();
                            requestWeather(systemInfo.getCountry(), city, systemInfo);
                        } else {
                            // Without a cached config, the located country and city are used and
                            // null settings go to the view.
                            requestWeather(address.country, address.city, systemInfo);
                        }


                    }

                    @Override
                    public void onLocationResult(JimiMapLatLng jimiLatLng, float radius, float speed) {
                        // Stores the fix the same way as locationForApp, but does not set the
                        // completion flag; here the weather request comes only from onAddress.
                        double latitude = jimiLatLng.latitude;
                        double longitude = jimiLatLng.longitude;
                        SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveLatitude(latitude + "");
                        SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveLongitude(longitude + "");
                        SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRadius(radius + "");
                        float s = (speed * 1000) / (60 * 60);
                        SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveSpeed(s + "");
                        Log.d("hdyip", "onLocationResult: 第一次拿到" + latitude + " " + longitude);

                    }

                    @Override
                    public void onLocationResult2(JimiMapLatLng jimiLatLng, String type) {
                    }


                };
            }

            JimiBaseMapLocationImp locationClient = JimiBaseMapSdk.getMapLocation();
            locationClient.setMyLocationListener(mContext, onLocationListener);
            locationClient.onLocation();
        } catch (Exception e) {
            if (isViewAttached()) {
                getView().onGetWeatherFail();
            }
        }
    }

    /**
     * Picks the endpoint from Constant.ABROAD. When it equals 2, country and city go to the abroad
     * weather API; otherwise only the city is sent, as location. The systemInfo argument is never
     * sent; it is passed to the view together with the result.
     */
    public void requestWeather(String country, String city, SystemConfigResult.SystemInfo systemInfo) {
        Map<String, Object> map = new HashMap<>();
        // This local variable shadows the device-list field, so weather calls leave the cached
        // polling stream untouched.
        Observable<ResponseResult<WeatherInfo>> request;
        if (2 == Constant.ABROAD) {
            map.put("country", country);
            map.put("city", city);
            request = RetrofitHelper.getApiService().getAbroadWeather(map);
        } else {
            map.put("location", city);
            request = RetrofitHelper.getApiService().getWeather(map);
        }
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                DefaultObserver<WeatherInfo>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<WeatherInfo> data) {
                        Log.e("MyLocation", "request location:" + data.toString());
                        if (isViewAttached()) {
                            getView().onGetWeatherSuccess(data.getData(), systemInfo);
                        }
                    }

                    // Both failure kinds end in onGetWeatherFail, with no detail.
                    @Override
                    public void onFail(String msg) {
                        if (isViewAttached()) {
                            getView().onGetWeatherFail();
                        }
                    }

                    @Override
                    public void onException(int errorType) {
                        if (isViewAttached()) {
                            getView().onGetWeatherFail();
                        }
                    }


                });
    }

    //更改自定义名字
    @Override
    public void updataDeviceName(String name, String deviceId, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("deviceName", name);
        if (isViewAttached()) {
            // Progress is shown before the call and closed in each outcome callback while the view
            // is attached.
            getView().showProgress();
        }
        RetrofitHelper.getApiService().appletUpdateName(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new DefaultObserver<String>(getRxManager()) {
            @Override
            public void onSuccess(ResponseResult<String> responseResult) {
                Log.i("updataDeviceName", "result" + responseResult.toString());
                try {
                    // On success the cached JSON list is patched: the first device with a matching
                    // deviceId gets the new name, and the list is written back. A missing or
                    // unparsable cache is skipped, and the view is told of success either way.
                    String deviceListStr = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getDeviceList();
                    Gson gson = new Gson();
                    List<UserDevice> deviceList = gson.fromJson(deviceListStr, new TypeToken<List<UserDevice>>() {
                    }.getType());
                    if (deviceList != null) {
                        for (int i = 0; i < deviceList.size(); i++) {
                            if (deviceList.get(i).getDeviceId().equals(deviceId)) {
                                deviceList.get(i).setDeviceName(name);
                                break;
                            }
                        }
                        String str = gson.toJson(deviceList);
                        SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveDeviceList(str);
                    }
                } catch (Exception e) {


                }


                if (isViewAttached()) {
                    getView().updataDeviceNameSuccess(deviceId, name, position);
                    getView().closeProgress();
                }

            }


            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                if (isViewAttached()) {
                    // Failures hand the position back through updataDeviceNameFail and leave the
                    // cached list unchanged.
                    getView().updataDeviceNameFail(position);
                    getView().closeProgress();
                }
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
                if (isViewAttached()) {
                    getView().updataDeviceNameFail(position);
                    getView().closeProgress();
                }
            }
        });

    }

    //删除
    @Override
    public void deleteDevice(String encoding, String encodingType, String bindUserId, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("encoding", encoding);
        map.put("encodingType", encodingType);
        map.put("bindUserId", bindUserId);
        // The unbind request carries the device encoding, its encoding type and the bound account
        // id.
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService().appletUnBind(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new DefaultObserver<String>(getRxManager()) {
            @Override
            public void onSuccess(final ResponseResult<String> responseResult) {
                Log.i("deleteDevice", "result" + responseResult.toString());
                try {
                    // Removes the first cached device whose encoding matches. Breaking right after
                    // remove stops the loop before it reads shifted indices. Cache errors are
                    // ignored, and the view is told of success regardless.
                    String deviceListStr = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getDeviceList();
                    Gson gson = new Gson();
                    List<UserDevice> deviceList = gson.fromJson(deviceListStr, new TypeToken<List<UserDevice>>() {
                    }.getType());
                    if (deviceList != null) {
                        for (int i = 0; i < deviceList.size(); i++) {
                            if (deviceList.get(i).getEncoding().equals(encoding)) {
                                deviceList.remove(i);
                                break;
                            }
                        }
                        String str = gson.toJson(deviceList);
                        SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveDeviceList(str);
                    }
                } catch (Exception e) {
                }
                if (isViewAttached()) {
                    getView().deleteDeviceSuccess(position);
                    getView().closeProgress();
                }
            }

            // On failure only the progress is closed; the view gets no failure callback for this
            // position.
            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                if (isViewAttached()) {
                    getView().closeProgress();
                }
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
                if (isViewAttached()) {
                    getView().closeProgress();
                }
            }
        });
    }

    //从网页获得设备
    @Override
    public void getDeviceFromHtml(String shareNo) {
        // Binds a shared device to this account by its share number. The view only learns of
        // success; failures just close the progress.
        Map<String, Object> map = new HashMap<>();
        map.put("shareNo", shareNo);
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService().shareDeviceBind(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new DefaultObserver<String>(getRxManager()) {
            @Override
            public void onSuccess(ResponseResult<String> responseResult) {
                Log.i("getDeviceFromHtml", "result" + responseResult);
                if (isViewAttached()) {
                    getView().onDeviceFromHtmlSuccess();
                    getView().closeProgress();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                if (isViewAttached()) {
                    getView().closeProgress();
                }
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
                if (isViewAttached()) {
                    getView().closeProgress();
                }
            }
        });
    }

    @Override
    public void getExplorationCenter() {

        // The local-test flag swaps in the test input screen in place of the web view; both
        // targets get the same extras.
        Intent mIntent = new Intent();
        if (Constant.getIsLocalTest()) {
            mIntent.setClass(getContext(), WebTestInputActivity.class);
        } else {
            mIntent.setClass(getContext(), WebViewActivityV2.class);
        }
        mIntent.putExtra("activity_nav_need_load_smallapp", true);
        mIntent.putExtra("isExplorationCenter", true);
        getContext().startActivity(mIntent);
    }

    @Override
    public void toLocationShowActivity() {

        // If systemInfo has not been filled yet, it is parsed from the cached config JSON. A
        // missing cache leaves it null, and null goes into the bundle.
        Bundle bundle = new Bundle();
        if (systemInfo == null) {
            String systemConfig = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getSystemConfig();
            systemInfo = new Gson().fromJson(systemConfig, SystemConfigResult.SystemInfo.class);
        }
        bundle.putSerializable("SystemInfo", systemInfo);
        // isCountry is true when Constant.ABROAD equals 2.
        bundle.putBoolean("isCountry", 2 == Constant.ABROAD);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(Objects.requireNonNull(getContext()), LocationShowActivity.class);
        // The screen is started for a result with request code 201, so the host activity's
        // onActivityResult sees that code; getContext() must be an Activity for the cast.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ((Activity) getContext()).startActivityForResult(intent, 201);
        AnimationUtil.animationRunIn((Activity) getContext());


    }

    /**
     * Builds the launch intent from saveDevice, so it must follow a content tap that set it. The
     * release URL is used unless it is empty, in which case the test URL is sent. Appending ""
     * turns each value into a string, so a null field arrives as the text "null".
     */
    public void toRnActivity() {
        BuryingPointUtils.onEvent(getContext(), "app_jmax_home_item_click");
        Intent mIntent = new Intent();
        if (Constant.getIsLocalTest()) {
            mIntent.setClass(getContext(), WebTestInputActivity.class);
        } else {
            mIntent.setClass(getContext(), WebViewActivityV2.class);
        }
        String releaseUrl = saveDevice.getReleaseUrl();
        String jsonUrl = saveDevice.getTestUrl();
        mIntent.putExtra("activity_nav_download_url", TextUtils.isEmpty(releaseUrl) ? jsonUrl : releaseUrl);
        mIntent.putExtra("activity_nav_appid", saveDevice.getAppId() + "");
        mIntent.putExtra("activity_nav_productid", saveDevice.getProductId() + "");
        mIntent.putExtra("encoding", saveDevice.getEncoding() + "");
        mIntent.putExtra("activity_nav_title", saveDevice.getDeviceName() + "");
        mIntent.putExtra("activity_nav_aeskey", saveDevice.getAesKey() + "");
        mIntent.putExtra("activity_nav_test_version", saveDevice.getTestVersion() + "");
        mIntent.putExtra("activity_nav_release_version", saveDevice.getReleaseVersion() + "");
        mIntent.putExtra("activity_nav_device_name", saveDevice.getDeviceName() + "");
        mIntent.putExtra("activity_nav_device_iconUrl", saveDevice.getIconUrl() + "");
        mIntent.putExtra("activity_nav_device_status", saveDevice.getStatus() + "");
        mIntent.putExtra("deviceType", saveDevice.getDeviceType() + "");
        mIntent.putExtra("appType", saveDevice.getAppType());
        // isShare is true only when bindType equals 1.
        mIntent.putExtra("isShare", saveDevice.getBindType() == 1);
        mIntent.putExtra("isTemplateJm", false);// 是不是外购的
        mIntent.putExtra("templateImei", saveDevice.getEncoding());// 外购产品的唯一标志，IMEI号
        mIntent.putExtra("encodingType", saveDevice.getEncodingType());
        mIntent.putExtra("activity_nav_need_load_smallapp", true);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getContext().startActivity(mIntent);

    }

    /**
     * 处理设备列表项的点击
     */
    @Override
    public void devicesItemTodo(int id, final UserDevice userDevice, int position) {

        // Dispatches on the id of the tapped view. Each case works on the device and position
        // passed in, and unknown ids do nothing.
        switch (id) {
            case R.id.ivShare:
                BuryingPointUtils.onEvent(getContext(), "app_jmax_home_item_menu_share");
                // The adapter row is refreshed before any navigation or request.
                getView().refreshAdapter(position);
                // In the China build the share screen opens, with the device id under the
                // activity_nav_productid key. Elsewhere the share device list is fetched and
                // handed to the view along with this device id.
                if (JimiBaseSDK.isIsChina()) {//国内跳转
                    Intent mIntent = new Intent();
                    mIntent.setClass(Objects.requireNonNull(getContext()), ShareDeviceActivity.class);
                    mIntent.putExtra("activity_nav_productid", userDevice.getDeviceId());
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ((Activity) getContext()).startActivityForResult(mIntent, 0);
                    AnimationUtil.animationRunIn((Activity) getContext());
                } else {//其他地区跳转
                    getShareDeviceList(userDevice.getDeviceId());
                }
                break;
            case R.id.ivEdiit://修改device name
                // Rename dialog prefilled with the current name, using input type 1 and an edit
                // limit of 10.
                new DialogForEdit(getContext()).setTitle(getContext().getString(R.string.please_input_device_name))
                        .setText(userDevice.getDeviceName())
                        .setEditHint(getContext().getString(R.string.please_input_device_name))
                        .setInputType(1)
                        .setEditTextLimit(10)
                        .createDialog()
                        .setOnDialogButtonClickListener(new DialogForEdit.OnDialogButtonClickListener() {
                            @Override
                            public void onConfirm(String text) {
                                // An empty entry shows the prompt as a toast and keeps the old
                                // name.
                                if (TextUtils.isEmpty(text) && isViewAttached()) {
                                    getView().showToast(getContext().getString(R.string.please_input_device_name));
                                    return;
                                }
                                // Confirming an unchanged name returns without a network call.
                                if (userDevice.getDeviceName().equals(text)) {
                                    return;
                                }
                                updataDeviceName(text, userDevice.getDeviceId(), position);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).showDialog();
                break;
            case R.id.ivDelete://删除设备

                BuryingPointUtils.onEvent(getContext(), "app_jmax_home_item_menu_jb");
                // Deletion runs only after the positive button. The account id is read from
                // preferences at that moment and sent as bindUserId.
                new CommonDialog(getContext()).createDialog().setContentText(getContext().getString(R.string.are_you_sure_to_delete_device)).setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        String encoding = userDevice.getEncoding();
                        String encodingType = userDevice.getEncodingType();
                        String accountId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
                        deleteDevice(encoding, encodingType, accountId, position);
                    }
                }).setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(View view) {

                    }
                }).showDialog();
                break;
            case R.id.content:
                // Stored first, because toRnActivity and the activation-check callbacks read
                // saveDevice rather than this parameter.
                this.saveDevice = userDevice;

                // A device without an app id is not opened: the toast shows and the method
                // returns.
                if ((userDevice.getAppId() == null || TextUtils.isEmpty("" + userDevice.getAppId())) && isViewAttached()) {
                    getView().showToast(getContext().getString(R.string.get_applet_info_fail));
                    return;
                }
                // Position -1 opens the device directly, skipping the activation and offline
                // checks.
                if (position == -1) {
                    toRnActivity();
                    return;
                }
                // When the status is null and this encoding has no marker, the marker is written
                // first and then activation is checked on the server. The check therefore runs at
                // most once per encoding while the preferences last, and a failed request is not
                // repeated on the next tap.
                if (userDevice.getStatus() == null && StringUtils.isEmpty(share.getString("deviceActivationCheck_" + userDevice.getEncoding(), ""))) {//激活状态
                    share.edit().putString("deviceActivationCheck_" + userDevice.getEncoding(), "check").apply();
                    deviceActivationCheck(userDevice.getEncodingType(), userDevice.getEncoding());
                } else if (userDevice.getStatus() != null
                        && userDevice.getStatus() != 1 && userDevice.getStatus() != 2 && isViewAttached() && StringUtils.isEmpty(share.getString("showOfflineDialog_" + userDevice.getEncoding(), ""))) {//设备离线
                    // When the status is set but is neither 1 nor 2 and no offline marker exists,
                    // the marker is written and the offline dialog shows the offline time, or an
                    // empty string. For example, status 0 shows the dialog on the first tap and
                    // opens the device on the second.
                    share.edit().putString("showOfflineDialog_" + userDevice.getEncoding(), "check").apply();
                    String recentlyUploadTime = userDevice.getOffLineTimeStr() == null ? "" : userDevice.getOffLineTimeStr();
                    getView().showOfflineDialog(userDevice.getDeviceName(), recentlyUploadTime, userDevice.getEncoding(),
                            userDevice.getEncodingType());
                } else {//执行跳转
                    // Every other case, including a repeat tap once a marker exists, opens the
                    // device.
                    toRnActivity();
                }


                break;
            default:
                break;
        }
    }

    /**
     * 获取首页轮播图数据
     */
    @Override
    public void getAD() {
        // Requests banners for the APPBANNER location, first page with up to 100 items, all sent
        // as string values.
        Map<String, Object> map = new HashMap<>();
        map.put("location", "APPBANNER");
        map.put("pageNum", "1");
        map.put("pageSize", "100");

        RetrofitHelper.getApiService().getAD(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<ADBean>() {

            @Override
            public void onSuccess(ResponseResult<ADBean> result) {
                Log.d("hdyipad", "onSuccess: " + result);
                if (isViewAttached()) {
                    getView().refishBanner(result.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    getView().closeProgress();
                }
            }

            @Override
            public void onException(int errorType) {
                super.onException(errorType);
            }

        });
    }

    /**
     * 获取共享设备列表
     *
     * @param deviceId 当前设备id
     */
    @Override
    public void getShareDeviceList(final String deviceId) {
        // Sends an empty parameter map; deviceId is not part of the request and is only handed
        // back to the view with the list.
        HashMap<String, Object> map = new HashMap<>();
        if (isViewAttached()) {
            getView().showProgress();
        }
        RetrofitHelper.getApiService().getShareDeviceList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new DefaultObserver<List<UserDevice>>(getRxManager()) {
            @Override
            public void onSuccess(ResponseResult<List<UserDevice>> listResponseResult) {
                // A null response skips the view callback, but the progress is still closed.
                if (listResponseResult != null) {
                    if (isViewAttached()) {
                        getView().onShareDeviceListSuccess(listResponseResult.getData(), deviceId);
                    }
                }

                if (isViewAttached()) {
                    getView().closeProgress();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                if (isViewAttached()) {
                    getView().closeProgress();
                }
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
                if (isViewAttached()) {
                    getView().closeProgress();
                }
            }
        });
    }

    @Override
    public void getShareNo(List<String> deviceList) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        // Joins the ids with commas and then drops the final comma, e.g. ["a","b"] builds "a,b,"
        // and sends "a,b". An empty list has no comma, so an empty string is sent.
        StringBuilder deviceid = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < deviceList.size(); i++) {
            String templateImei = deviceList.get(i);
            deviceid.append(templateImei).append(",");
        }
        String deviceids;
        if (deviceid.lastIndexOf(",") != -1) {
            deviceids = deviceid.substring(0, deviceid.length() - 1);
        } else {
            deviceids = deviceid.toString();
        }
        map.put("deviceIds", deviceids);
        RetrofitHelper.getApiService().getShareNo(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<String>(getRxManager()) {
            @Override
            public void onSuccess(ResponseResult<String> stringResponseResult) {

                if (stringResponseResult != null) {
                    if (isViewAttached()) {
                        getView().onGetShareNoSuccess(stringResponseResult.getData());
                    }
                }

                if (isViewAttached()) {
                    getView().closeProgress();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                if (isViewAttached()) {
                    getView().closeProgress();
                }
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
                if (isViewAttached()) {
                    getView().closeProgress();
                }
            }
        });
    }


    @Override
    public void getActivityStatus(final String encoding) {
        // Asks for the status of the "praise" activity for one device encoding. Only a non-null
        // response reaches showActivity; failures go only to the DefaultObserver handling.
        Map<String, Object> map = new HashMap<>();
        map.put("encoding", encoding);
        map.put("activityName", "praise");
        RetrofitHelper.getApiService().getActivityStatus(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<ActivityStatusBean>(getRxManager()) {
            @Override
            public void onSuccess(ResponseResult<ActivityStatusBean> listResponseResult) {

                if (listResponseResult != null) {
                    if (isViewAttached()) {
                        getView().showActivity(listResponseResult.getData());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
            }
        });

    }

    @Override
    public void saveActivityStatus(String praiseTag) {
        // Saves the given tag for the same "praise" activity; the result is not used and the view
        // is not notified.
        Map<String, Object> map = new HashMap<>();
        map.put("tag", praiseTag);
        map.put("activityName", "praise");

        RetrofitHelper.getApiService().savePraiseTag(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<String>(getRxManager()) {
            @Override
            public void onSuccess(ResponseResult<String> listResponseResult) {

            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
            }
        });

    }

    /**
     * Reached from the content tap after saveDevice is set. Only a flag of false, with the view
     * attached, shows the activation dialog with the returned url. A true flag, a null body or any
     * failure opens the device through toRnActivity, so a network problem does not stop the device
     * from opening.
     */
    @Override
    public void deviceActivationCheck(String encodingType, String encoding) {
        // Unlike the other methods, progress is shown here without the attached check, so the view
        // must be attached when this runs.
        getView().showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("encodingType", encodingType);
        map.put("encoding", encoding);
        RetrofitHelper.getApiService().deviceActivationCheck(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<DeviceActivatedBean>(getRxManager()) {
            @Override
            public void onSuccess(ResponseResult<DeviceActivatedBean> listResponseResult) {
                getView().closeProgress();
                if (listResponseResult.getData() != null) {
                    if (!listResponseResult.getData().flag && isViewAttached()) {//未激活则弹框
                        getView().showActivatedDialog(saveDevice.getDeviceName(), saveDevice.getEncoding(), listResponseResult.getData().url);
                    } else {//跳转
                        toRnActivity();
                    }
                } else {

                    toRnActivity();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                getView().closeProgress();
                toRnActivity();
            }

            @Override
            public void onException(ExceptionReason reason) {
                super.onException(reason);
                getView().closeProgress();
                toRnActivity();
            }
        });
    }
}
