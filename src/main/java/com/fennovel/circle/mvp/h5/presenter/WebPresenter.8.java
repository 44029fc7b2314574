package com.fennovel.circle.mvp.h5.presenter;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.fennovel.base.map.JimiMapAddress;
import com.fennovel.base.map.JimiMapLatLng;
import com.fennovel.base.map.imp.OnJimiBaseMapLocationListener;
import com.fennovel.ble.BleManager;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.net.NetworkUtil;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.commonlib.wifi.WifiManager;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.bean.JsCallCodeData;
import com.fennovel.circle.mvp.h5.contract.WebContract;
import com.fennovel.circle.mvp.h5.jscall.image.bean.ChooseImageCallJs;
import com.fennovel.circle.mvp.h5.jscall.image.bean.ChooseImageRecvJs;
import com.fennovel.circle.mvp.h5.jscall.location.bean.LocationCallJs;
import com.fennovel.circle.mvp.h5.jscall.location.bean.LocationRecvJs;
import com.fennovel.circle.mvp.h5.jscall.qq.dao.QQshareDao;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.VideoCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemnet.bean.NetChangeCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemnet.bean.NetChangeRecvJs;
import com.fennovel.circle.pay.ailipay.demo.AuthResult;
import com.fennovel.circle.pay.ailipay.demo.PayResult;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.cyrara.BasePresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebPresenter extends BasePresenter<WebContract.View> implements WebContract.Presenter, SensorEventListener {

    private ChooseImageRecvJs chooseImageRecvJs;
    private BaseBean chooseVideoBean;
    private NetChangeRecvJs netChangeRecvJs;

    private int currentOperateType = -1;

    private String mediaType = "";

    /**
     * Returns true when any entry of bleScanServices equals any entry of services, compared after
     * trimming and lower-casing both. A null or empty bleScanServices counts as a match for every
     * device, so no filter means accept all. services must not be null when a filter is set.
     */
    private boolean isChoseBle(String[] services) {
        boolean isChose = false;
        if (bleScanServices != null && bleScanServices.length > 0) {
            for (int i = 0; i < bleScanServices.length; i++) {
                String a = bleScanServices[i].trim().toLowerCase();

                for (int j = 0; j < services.length; j++) {
                    String b = services[j].trim().toLowerCase();

                    Log.d("JmInteraction", "isChoseBle: a:" + a + "   b:" + b);
                    if (a.equals(b)) {
                        // The first match ends the search. isChose is only used for the no-filter
                        // case.
                        return true;
                    }
                }

            }

        } else {
            Log.d("JmInteraction", "isChoseBle: 匹配异常");
            isChose = true;
        }

        return isChose;
    }

    private String[] bleScanServices;

    private int permissCount;

    /**
     * Stores type in currentOperateType so that returning from the settings screen (request code
     * 100 in onActivityResult) can run this same check again. Type 1 is the Bluetooth flow and
     * type 2 the WiFi flow. Any other type skips both radio checks and only requests permissions.
     */
    private void checkLocationPermission(final int type) {
        currentOperateType = type;
        // Reset on every call, because requestEach emits one result per permission and success is
        // counted toward exactly four.
        permissCount = 0;
        ArrayList<String> permissList = new ArrayList<>();
        permissList.add(Manifest.permission.BLUETOOTH);
        permissList.add(Manifest.permission.BLUETOOTH_ADMIN);
        permissList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        permissList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);

        if (type == 1) {
            // If the radio is off, JS gets the radio-off code and no permission prompt is shown.
            // Bluetooth reports 1007 and WiFi reports 1103.
            if (!BleManager.getInstance().isBlueEnable()){
                Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 蓝牙未开启");
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1007, ""));
                return;
            }

        } else if (type == 2) {
            if (!WifiManager.getInstance(MyApplication.getContext()).isWifiEnable()) {
                callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1103, ""));

                return;
            }
        }

        // The list always holds exactly four entries, so this array is filled in place.
        String[] permission = permissList.toArray(new String[4]);
        // mContext must be an AppCompatActivity. RxPermissions needs one to host the request.
        RxPermissions rxPermission = new RxPermissions((AppCompatActivity) mContext);
        rxPermission.requestEach(permission)
                .subscribe(new Observer<Permission>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            permissCount++;
                            // 四项权限全部授予后才开始
                            if (permissCount >= 4) {
                                Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 定位权限打开");
                                Log.d("JmInteraction", "devlog_bleCommand: 开始扫描");

                                getView().openLocationPermissionSuccess(type);
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 定位权限被拒绝");
                            if (type == 1) {
                                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1009, ""));
                            } else if (type == 2) {
                                callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1102, ""));
                            }
                        } else {
                            // Denied with "don't ask again". Only the settings screen can grant it
                            // now, so the dialog offers to open it.
                            Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 定位权限被拒绝，并且选中『不再询问』");

                            String locationPer = String.format(mContext.getResources().getString(R.string.request_permission), mContext.getResources().getString(R.string.location_permission));
                            new CommonDialog(mContext).createDialog().setContentText(locationPer).setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.setClassName("com.android.settings","com.android.settings.ManageApplications");
                                    ((Activity) mContext).startActivityForResult(intent, 100);
                                }
                            }).setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick(View view) {
                                    if (type == 1) {
                                        callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1009, ""));
                                    } else if (type == 2) {
                                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1102, ""));
                                    }
                                }
                            }).showDialog();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }


    // 通过反射读取回调方法名后调用 JS
    private <T> void callJsParam(T jsBean, T result, boolean isSuccess, boolean isComplete, boolean isMine) {
        if (jsBean == null) {
            return;
        }
        try {
            Class clz = jsBean.getClass();
            Field fieldOnSuccess = clz.getField("onSuccess");
            fieldOnSuccess.setAccessible(true);
            String onSuccess = (String) fieldOnSuccess.get(jsBean);

            Field fieldFail = clz.getField("onFail");
            fieldFail.setAccessible(true);
            String onFail = (String) fieldFail.get(jsBean);

            Field fieldOnComplete = clz.getField("onComplete");
            fieldOnComplete.setAccessible(true);
            String onComplete = (String) fieldOnComplete.get(jsBean);

            // A null result becomes an empty payload instead of the JSON text "null".
            String resultStr = "";
            if (result != null) {
                resultStr = new Gson().toJson(result);
            }

            if (isViewAttached()) {
                // onSuccess or onFail is called first. onComplete follows only when isComplete is
                // true. Empty names are skipped, and nothing is sent while no view is attached.
                if (isSuccess) {
                    if (!TextUtils.isEmpty(onSuccess)) {
                        getView().callJsMethod(onSuccess, isMine, resultStr);
                    }
                    if (isComplete && !TextUtils.isEmpty(onComplete)) {
                        getView().callJsMethod(onComplete, isMine, resultStr);
                    }

                } else {
                    if (!TextUtils.isEmpty(onFail)) {
                        getView().callJsMethod(onFail, isMine, resultStr);
                    }
                    if (isComplete && !TextUtils.isEmpty(onComplete)) {
                        getView().callJsMethod(onComplete, isMine, resultStr);
                    }
                }
            }


        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the five-argument form with isMine fixed to true, plus logging of the payload.
     */
    private <T> void callJsParam(T jsBean, T result, boolean isSuccess, boolean isComplete) {
        if (jsBean == null) {
            return;
        }
        try {
            Class clz = jsBean.getClass();
            Field fieldOnSuccess = clz.getField("onSuccess");
            fieldOnSuccess.setAccessible(true);
            String onSuccess = (String) fieldOnSuccess.get(jsBean);

            Field fieldFail = clz.getField("onFail");
            fieldFail.setAccessible(true);
            String onFail = (String) fieldFail.get(jsBean);

            Field fieldOnComplete = clz.getField("onComplete");
            fieldOnComplete.setAccessible(true);
            String onComplete = (String) fieldOnComplete.get(jsBean);

            String resultStr = "";
            if (result != null) {
                resultStr = new Gson().toJson(result);
            }
            Log.d("devlogjs", "callJsParam: " + resultStr);

            if (isViewAttached()) {
                if (isSuccess) {
                    if (!TextUtils.isEmpty(onSuccess)) {
                        getView().callJsMethod(onSuccess, true, resultStr);
                    }
                    if (isComplete && !TextUtils.isEmpty(onComplete)) {
                        getView().callJsMethod(onComplete, true, resultStr);
                    }

                } else {
                    if (!TextUtils.isEmpty(onFail)) {
                        getView().callJsMethod(onFail, true, resultStr);
                    }
                    if (isComplete && !TextUtils.isEmpty(onComplete)) {
                        getView().callJsMethod(onComplete, true, resultStr);
                    }
                }
            }


        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires only the onComplete callback. The bean needs a public onComplete field but not
     * onSuccess or onFail.
     */
    private <T> void callJsParam(T jsBean, T result, boolean isComplete) {
        if (jsBean == null) {
            return;
        }
        try {
            Class clz = jsBean.getClass();
            Field fieldOnComplete = clz.getField("onComplete");
            fieldOnComplete.setAccessible(true);
            String onComplete = (String) fieldOnComplete.get(jsBean);

            String resultStr = "";
            if (result != null) {
                resultStr = new Gson().toJson(result);
            }

            if (isViewAttached()) {
                if (isComplete && !TextUtils.isEmpty(onComplete)) {
                    getView().callJsMethod(onComplete, true, resultStr);
                }
            }

        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls a JS function by name with isMine true. An empty name sends nothing.
     */
    private <T> void callJsParam(String jsMethod, T data) {
        if (TextUtils.isEmpty(jsMethod)) {
            return;
        }

        String content = "";
        if (data != null) {
            content = new Gson().toJson(data);
        }
        if (isViewAttached()) {
            getView().callJsMethod(jsMethod, true, content);
        }

    }

    private <T> void callJsParam(String jsMethod, T data, boolean isMine) {
        if (TextUtils.isEmpty(jsMethod)) {
            return;
        }

        String content = "";
        if (data != null) {
            content = new Gson().toJson(data);
        }
        if (isViewAttached()) {
            getView().callJsMethod(jsMethod, isMine, content);
        }

    }

    @Override
    public void fileMove(String fileSrc) {

    }

    @Override
    public void chooseLocation(String locationTitle) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 10103 and 10104 are passed on to the QQ share handler. They also fall
        // through to the checks below, which ignore them.
        if (requestCode == 10103 || requestCode == 10104) {
            QQshareDao.qqShareActivityResult(requestCode, resultCode, data);
        }

        Log.d("JmInteraction", "onActivityResult: devlog188 ok-1  resultCode" + resultCode);
        // -1 is Activity.RESULT_OK. mediaType picks the branch, and while it is still empty
        // neither bean is answered.
        if (requestCode == 188 && resultCode == -1) {
            // 图片、视频选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<String> imagePaths = new ArrayList<>();
            if (mediaType.equals("image")) {
                for (LocalMedia media : selectList) {
                    // Sends the compressed file path for each selected image, not the original
                    // path.
                    imagePaths.add(media.getCompressPath());
                }

                if (chooseImageRecvJs != null) {
                    callJsParam(chooseImageRecvJs, new ChooseImageCallJs(imagePaths), true, true);
                }
            } else if (mediaType.equals("video")) {
                if (chooseVideoBean != null) {
                    // Only the first selected item is reported, so the selection must hold at
                    // least one entry.
                    callJsParam(chooseVideoBean, new VideoCallJs(selectList.get(0).getPath()), true, true);
                }
            }

        } else if (requestCode == 101) {
            // Request code 101 reports 1008 only when the result is RESULT_OK. Any other result
            // sends nothing.
            if (resultCode == -1) {
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1008, ""));
            }
        } else if (requestCode == 100) {

            checkLocationPermission(currentOperateType);

        }
    }

    private void initBle() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Holds the presenter through a WeakReference, so queued payment messages do not keep it
     * alive. Messages arriving after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {

        public WeakReference<WebPresenter> weakReference = null;

        public MyHandler(WebPresenter presenter) {
            weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            WebPresenter activity = weakReference.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {

                case 1:
                    // msg.obj must be a Map<String, String>. The unchecked cast fails at run time
                    // otherwise.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // The raw result map is passed on whatever the status. alipaySuccess is called
                    // only for status "9000".
                    activity.paySyncNotify((Map<String, String>) msg.obj);


                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (activity.isViewAttached()) {
                            activity.getView().alipaySuccess();
                        }
                    }
                    break;

                case 2:
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus1 = authResult.getResultStatus();

                    // 授权结果目前不作处理
                    if (TextUtils.equals(resultStatus1, "9000")) {
                        TextUtils.equals(authResult.getResultCode(), "200");
                    }
                    break;

                // Maps the status string to callbacks: "9000" means success and "6001" means
                // cancel. For failures, "8000" gives -2504, "6004" gives -2503 and "6002" gives
                // -2502. Any other status, null included, gives -2505.
                case 3:
                    PayResult payResult1 = new PayResult((Map<String, String>) msg.obj);
                    payResult1.getResult();
                    resultStatus = payResult1.getResultStatus();
                    Log.e("resultStatus 支付宝返回码", resultStatus);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        activity.onPaySuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        activity.onPayCancel();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        activity.onPayFail(-2504);
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        activity.onPayFail(-2503);
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        activity.onPayFail(-2502);
                    } else {
                        // 其他支付错误
                        activity.onPayFail(-2505);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    public class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The connectivity callback is sent only when netChangeRecvJs has been set. connected
            // is false only when getNetType returns the no-network label exactly.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                String netType = NetworkUtil.getNetType(context);
                NetChangeCallJs netChangeCallJs = new NetChangeCallJs();
                if (netChangeRecvJs != null) {
                    if (netType.equals("无网络")) {
                        netChangeCallJs.setConnected(false);
                    } else {
                        netChangeCallJs.setConnected(true);
                    }
                    netChangeCallJs.setNetworkType(netType);
                    callJsParam(netChangeRecvJs.getOnChange(), netChangeCallJs);
                }


            } else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                // Only STATE_OFF is reported, with 1007, the same code used when Bluetooth is
                // found off before a scan. Other states are ignored.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.e("JmInteraction", "onReceive---------蓝牙已经关闭");
                        callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1007, ""));
                        break;

                }

            }
        }
    }

    // WiFi网络状态检测
    public class WifiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // wifi状态改变的广播
                int wifiState = intent.getIntExtra(android.net.wifi.WifiManager.EXTRA_WIFI_STATE, 0);
                // Radio state codes sent to JS: enabling is 1000, enabled 1001, disabling 1002,
                // disabled 1003 and unknown 1005.
                switch (wifiState) {
                    case android.net.wifi.WifiManager.WIFI_STATE_ENABLING:
                        Log.e("JmInteraction", "正在打开");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1000, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_DISABLING:
                        Log.e("JmInteraction", "正在关闭");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1002, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_ENABLED:
                        Log.e("JmInteraction", "已经打开");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1001, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_DISABLED:
                        Log.e("JmInteraction", "已经关闭");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1003, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_UNKNOWN:
                        Log.e("JmInteraction", "未知状态");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1005, ""));
                        break;
                    default:
                        break;
                }
            } else if (android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // 网络状态改变的广播
                NetworkInfo networkInfo = intent.getParcelableExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO);
                Log.e("JmInteraction", "--NetworkInfo--" + networkInfo.toString());
                // Connection codes sent to JS: connecting is 1200, connected 1201 and disconnected
                // 1202. Other states send nothing.
                if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
                    // 断开状态
                    Log.e("JmInteraction", "wifi没连接上");
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1202, ""));
                } else if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                    // 连接状态
                    Log.e("JmInteraction", "wifi连接上了");
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1201, ""));
                } else if (NetworkInfo.State.CONNECTING == networkInfo.getState()) {
                    // 正在连接状态
                    Log.e("JmInteraction", "wifi正在连接");
                    WifiManager.getInstance(MyApplication.getContext()).getConnectedWifiInfo();

                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1200, ""));
                }
            } else if (android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                // 网络列表变化的广播
                Log.e("JmInteraction", "网络列表变化了");
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public class MyOnLocationListener extends OnJimiBaseMapLocationListener {

        @Override
        public void onLocationResult2(JimiMapLatLng latLng, String type) {

        }

        @Override
        public void onLocationResult(JimiMapLatLng latLng, float accuracy, float speed) {
            String latitude = String.valueOf(latLng.latitude);
            String longitude = String.valueOf(latLng.longitude);
            // km/h 换算为 m/s
            float speed_ms = speed * 1000.0F / 3600.0F;

            // The last fix is stored as strings before JS is told. Latitude and longitude use
            // String.valueOf of the double, and radius holds the accuracy.
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveLatitude("" + latitude);
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveLongitude("" + longitude);
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRadius("" + accuracy);
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveSpeed("" + speed_ms);

            // locationRecvJs must be set before a fix arrives, because it is dereferenced here.
            Log.d("devlog", "onLocationResult: " + latitude + " 维度" + longitude + locationRecvJs.onComplete);
            callJsParam(locationRecvJs, new LocationCallJs(latitude, longitude, "" + accuracy, "" + speed_ms, 0), true, true);
            // Marked complete only after the JS callback has been sent.
            setLocationonComplete(true);

        }

        @Override
        public void onAddress(JimiMapAddress jimiMapAddress) {

        }

        private LocationRecvJs locationRecvJs;

        public LocationRecvJs getLocationRecvJs() {
            return locationRecvJs;
        }

        public void setLocationRecvJs(LocationRecvJs locationRecvJs) {
            this.locationRecvJs = locationRecvJs;
        }
    }


}
