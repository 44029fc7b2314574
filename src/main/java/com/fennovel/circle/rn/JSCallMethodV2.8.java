package com.fennovel.circle.rn;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.base.map.JimiMapAddress;
import com.fennovel.base.map.JimiMapLatLng;
import com.fennovel.base.map.imp.OnJimiBaseMapLocationListener;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.net.NetworkUtil;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.commonlib.wifi.WifiManager;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.base.BaseCommand;
import com.fennovel.circle.mvp.h5.bean.JsCallCodeData;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.mvp.h5.jscall.image.bean.ChooseImageCallJs;
import com.fennovel.circle.mvp.h5.jscall.image.bean.ChooseImageRecvJs;
import com.fennovel.circle.mvp.h5.jscall.location.bean.LocationCallJs;
import com.fennovel.circle.mvp.h5.jscall.location.bean.LocationRecvJs;
import com.fennovel.circle.mvp.h5.jscall.qq.dao.QQshareDao;
import com.fennovel.circle.mvp.h5.jscall.systemmedia.bean.VideoCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemnet.bean.NetChangeCallJs;
import com.fennovel.circle.mvp.h5.jscall.systemnet.bean.NetChangeRecvJs;
import com.fennovel.circle.mvp.h5.jscall.wifi.bean.WifiConnectInfo;
import com.fennovel.circle.mvp.h5.jscall.wifi.bean.WifiScanInfo;
import com.fennovel.circle.pay.ailipay.demo.AuthResult;
import com.fennovel.circle.pay.ailipay.demo.PayResult;
import com.fennovel.circle.rn.bean.ToJSBean;
import com.fennovel.circle.utils.CommonUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bridges JS commands to native Wi-Fi, media picking, location and phone events, and sends every
 * result back to JS as a JSON device event. mReactContext must be set before any callback is sent,
 * because every send path goes through it.
 */
public class JSCallMethodV2 implements SensorEventListener {

    private Context mContext;
    private ReactContext mReactContext;

    private Activity mActivity;

    /**
     * 监听网络变化
     */
    private WifiBroadcastReceiver wifiReceiver;

    private NetChangeRecvJs netChangeRecvJs;

    private ChooseImageRecvJs chooseImageRecvJs;
    private BaseBean chooseVideoBean;
    private String mediaType = "";

    /**
     * Reads the public String fields onSuccess, onFail and onComplete from t and sends backJsBean
     * to whichever names are set. On success it sends onSuccess, then onComplete if isComplete is
     * true; on failure it does the same with onFail. Null or empty names are skipped. All three
     * fields are read before anything is sent, so if t lacks any one of them, only a stack trace
     * is printed and no callback fires.
     */
    private <T> void callJsParam(T t, T backJsBean, boolean isSuccess, boolean isComplete) {
        if (t == null)
            return;
        try {
            Class regInfoClass = t.getClass();

            // getField finds only public fields, including inherited ones, so the callback names
            // must be public on the request bean.
            Field onSuccessField = regInfoClass.getField("onSuccess");
            onSuccessField.setAccessible(true);
            String onSuccess = (String) onSuccessField.get(t);

            Field onFailField = regInfoClass.getField("onFail");
            onFailField.setAccessible(true);
            String onFail = (String) onFailField.get(t);

            Field onCompleteField = regInfoClass.getField("onComplete");
            onCompleteField.setAccessible(true);
            String onComplete = (String) onCompleteField.get(t);

            if (isSuccess) {
                if (!TextUtils.isEmpty(onSuccess)) {
                    sendEventToJS(backJsBean, "", onSuccess);
                }

                if (isComplete) {
                    if (!TextUtils.isEmpty(onComplete)) {
                        sendEventToJS(backJsBean, "", onComplete);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(onFail)) {
                    sendEventToJS(backJsBean, "", onFail);
                }

                if (isComplete) {
                    if (!TextUtils.isEmpty(onComplete)) {
                        sendEventToJS(backJsBean, "", onComplete);
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    //only deal onComplete
    private <T> void callJsParam(T t, T backJsBean, boolean isComplete) {
        if (t == null)
            return;
        try {
            Class regInfoClass = t.getClass();

            Field onCompleteField = regInfoClass.getField("onComplete");
            onCompleteField.setAccessible(true);
            String onComplete = (String) onCompleteField.get(t);


            if (isComplete) {
                if (!TextUtils.isEmpty(onComplete)) {
                    sendEventToJS(backJsBean, "", onComplete);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * callMethod is the JS callback name. A null or empty name sends nothing.
     */
    private <T> void callJsParam(String callMethod, T backJsBean) {
        if (TextUtils.isEmpty(callMethod))
            return;
        sendEventToJS(backJsBean, "", callMethod);
    }

    private <T> void callJsParam(String callMethod, String method, T backJsBean) {
        if (TextUtils.isEmpty(callMethod))
            return;
        sendEventToJS(backJsBean, method, callMethod);
    }

    /**
     * Every result leaves on the same event name, kRNSendJSEventMethod. Only the callback and
     * method fields inside the JSON tell the results apart, so these names must match what the JS
     * side registered.
     */
    private <T> void sendEventToJS(T backJsBean, String reqMethod, String callMethod) {
        ToJSBean toJSBean = new ToJSBean();
        toJSBean.callback = callMethod;
        toJSBean.method = reqMethod;
        toJSBean.data = backJsBean;
        String jsonStr = new Gson().toJson(toJSBean);
        Log.i("JmInteraction", "要给JS的数据：" + jsonStr);
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(JMRNEngineManager.kRNSendJSEventMethod, jsonStr);
    }

    /**
     * 接收原生的回传结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //分享到QQ的返回结果
        if (requestCode == 10103 || requestCode == 10104) {
            QQshareDao.qqShareActivityResult(requestCode, resultCode, data);
        }

        // 188: 图片/视频选择
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            // mediaType decides which pending request gets the result. Any value other than
            // "image" or "video" drops the selection without a callback.
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            ArrayList<String> list = new ArrayList<>();
            //使用压缩之后的文件路径
            if (mediaType.equals("image")) {
                for (LocalMedia image : result) {
                    // Paths keep the order of the picker result.
                    list.add(image.getCompressPath());
                }

                if (chooseImageRecvJs != null) {
                    callJsParam(chooseImageRecvJs, new ChooseImageCallJs(list), true, true);
                }
            } else if (mediaType.equals("video")) {
                if (chooseVideoBean != null) {
                    // Only the first selected item's original path is returned for video, not a
                    // compressed path.
                    callJsParam(chooseVideoBean, new VideoCallJs(result.get(0).getPath()), true, true);
                }
            }
        } else if (requestCode == 101) {
            // Any result other than RESULT_OK, including cancel, reports 1001.
            if (resultCode == Activity.RESULT_OK)
                callJsParam("jmDeviceBlueCallback", new JsCallResult(1000, "", ""));
            else
                callJsParam("jmDeviceBlueCallback", new JsCallResult(1001, "", ""));
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 100: 选择联系人
            getContacts(data);
        }

    }

    /**
     * 分发 Wi-Fi 命令
     */
    public void wifiCommand(String s) {
        // The same JSON is parsed twice: once here for the command, and again as WifiConnectInfo
        // in the connect case.
        final BaseCommand baseCommand = CommonUtil.jsonToBean(s, new TypeToken<BaseCommand>() {
        });
        // init runs on every command, before the dispatch.
        WifiManager.getInstance(MyApplication.getContext()).init();

        switch (baseCommand.getCommand()) {
            case "openWifi": {
                Log.e("JmInteraction", "OPEN_WIFI");
                //查询 Wi-Fi 硬件状态。
                if (!WifiManager.getInstance(MyApplication.getContext()).isSupported()) {
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1004, ""));
                }

                if (!WifiManager.getInstance(MyApplication.getContext()).isOpenWifi()) {
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1002, ""));
                    WifiManager.getInstance(MyApplication.getContext()).openWifi();
                }

                // The receiver object is created once and reused on later openWifi calls.
                initWifiBroadcastReceiver();
            }
            break;
            case "closeWifi": {
                Log.e("JmInteraction", "CLOSE_WIFI");
                if (WifiManager.getInstance(MyApplication.getContext()).isOpenWifi()) {
                    WifiManager.getInstance(MyApplication.getContext()).closeWifi();
                }
            }
            break;
            case "getWiFiInfo": {
                Log.e("JmInteraction", "GET_WIFI_INFO");
                WifiInfo connectedWifiInfo = WifiManager.getInstance(MyApplication.getContext()).getConnectedWifiInfo();
                if (connectedWifiInfo != null) {
                    WifiScanInfo wifiScanInfo = new WifiScanInfo();
                    wifiScanInfo.setBssid(connectedWifiInfo.getBSSID());
                    String ssid = connectedWifiInfo.getSSID();
                    // Android returns the SSID of a named network wrapped in double quotes. The
                    // first and last characters are dropped, so "\"Home\"" becomes Home.
                    if (ssid != null && ssid.length() > 0 && ssid.contains("\"")) {
                        ssid = connectedWifiInfo.getSSID().substring(1, connectedWifiInfo.getSSID().length() - 1);
                    }

                    // When the SSID cannot be read, Android reports it as "<unknown ssid>". The
                    // name is then taken from the saved configuration with the same network id,
                    // and all quotes are removed. If no configuration matches, the unknown text is
                    // sent as it is.
                    if (ssid.contains("unknown")) {
                        int connetedNetid = connectedWifiInfo.getNetworkId();
                        List<WifiConfiguration> wifiConfigurationList = WifiManager.getInstance(MyApplication.getContext()).getConfigurations();
                        for (WifiConfiguration configuration : wifiConfigurationList) {
                            if (configuration.networkId == connetedNetid) {
                                ssid = configuration.SSID;
                                break;
                            }
                        }

                        if (ssid.contains("\""))
                            ssid = ssid.replace("\"", "");
                    }

                    wifiScanInfo.setSsid(ssid);


                    // JS receives a one-element array, the same shape as a scan result.
                    WifiScanInfo[] wifiScanInfos = new WifiScanInfo[]{wifiScanInfo};


                    Log.e("JmInteraction", "wifiCommand: wifi信息" + ssid);
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1300, wifiScanInfos));
                } else {
                    Log.d("JmInteraction", "wifiCommand: wifi信息-wifi没有打开");
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1201, "获取已连接的wifi信息失败,请检查是否已连接wifi"));
                }
            }
            break;
            case "getWiFiState": {
                Log.e("JmInteraction", "GET_WIFI_STATE");
                if (WifiManager.getInstance(MyApplication.getContext()).isOpenWifi()) {
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1001, "wifi已打开"));
                } else {
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1003, "wifi已关闭"));
                }
            }
            break;
            case "scan": {//扫描wifi
                Log.e("JmInteraction", "wifiStartDiscovery 准备扫描 检查权限");

                WifiManager.getInstance(MyApplication.getContext()).openWifi();
                // A freqLevel of 0 sets setNotFilter(true). Any other value, negatives included,
                // sets false.
                if (baseCommand.getFreqLevel() == 0) {
                    WifiManager.getInstance(MyApplication.getContext()).setNotFilter(true);
                } else {
                    WifiManager.getInstance(MyApplication.getContext()).setNotFilter(false);
                }

                // The permission check is posted to the UI thread. With no activity, or one that
                // is finishing, Wi-Fi is still opened and the filter is set, but nothing else
                // happens.
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkLocationPermission(2);
                        }
                    });
                }
            }
            break;
            case "connect": {
                WifiConnectInfo wifiConnectInfo = CommonUtil.jsonToBean(s, new TypeToken<WifiConnectInfo>() {
                });
                Log.e("JmInteraction", "CONNECT   " + wifiConnectInfo.getSsid());
                //连接有密码的wifi
                if (!TextUtils.isEmpty(wifiConnectInfo.getCapabilities()) && WifiManager.getWifiCipher(wifiConnectInfo.getCapabilities()) != WifiManager.WifiCipherType.WIFICIPHER_NOPASS) {
                    connectWifiByPassword(wifiConnectInfo.getSsid(), wifiConnectInfo.getPassword(), wifiConnectInfo.getCapabilities());
                } else {//连接无密码的wifi
                    // A saved configuration for the SSID is reused as it is. Otherwise a new
                    // open-network configuration is created.
                    WifiConfiguration isExsits = WifiManager.getInstance(MyApplication.getContext()).isExsits(wifiConnectInfo.getSsid());
                    if (isExsits == null) {
                        WifiConfiguration wifiConfig = WifiManager.getInstance(MyApplication.getContext()).createWifiConfig(wifiConnectInfo.getSsid(), null, WifiManager.WifiCipherType.WIFICIPHER_NOPASS);
                        WifiManager.getInstance(MyApplication.getContext()).addNetWork(wifiConfig);
                    } else {
                        WifiManager.getInstance(MyApplication.getContext()).addNetWork(isExsits);
                    }
                }
            }
            break;
            case "disconnect": {
                Log.e("JmInteraction", "DISCONNECT");
                WifiManager.getInstance(MyApplication.getContext()).disConnect();
            }
            break;
            case "clearWifi": {
                Log.e("JmInteraction", "CLEAR_WIFI");
                WifiManager.getInstance(MyApplication.getContext()).destory();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Registers on mContext, so mContext must be non-null before openWifi.
     */
    private void initWifiBroadcastReceiver() {
        if (wifiReceiver == null) {
            wifiReceiver = new WifiBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.SCAN_RESULTS");
        // The receiver gets Wi-Fi on/off changes, connection changes and scan-result broadcasts.
        mContext.registerReceiver(wifiReceiver, filter);
    }

    private void uninitWifiBroadcastReceiver() {
        if (wifiReceiver != null && mContext != null) {
            try {
                mContext.unregisterReceiver(wifiReceiver);
                // The reference is cleared even when unregister throws, for example when it was
                // never registered, so the next init builds a fresh receiver.
                wifiReceiver = null;
            } catch (Exception e) {
                wifiReceiver = null;
            }
        }
    }

    /**
     * wifi获取网络状态变化
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //1、监听wifi的打开与关闭，与wifi的连接无关
            if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action)) {
                // Each Wi-Fi state is mapped to a JS code: DISABLED 1003, DISABLING 1002, ENABLED
                // 1001, ENABLING 1000, UNKNOWN 1005. A missing extra defaults to 0, which is
                // WIFI_STATE_DISABLING, so it reports 1002.
                int wifiState = intent.getIntExtra("wifi_state", 0);
                switch (wifiState) {
                    case android.net.wifi.WifiManager.WIFI_STATE_DISABLED:
                        Log.e("JmInteraction", "已经关闭");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1003, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_DISABLING:
                        Log.e("JmInteraction", "正在关闭");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1002, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_ENABLED:
                        Log.e("JmInteraction", "已经打开");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1001, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_ENABLING:
                        Log.e("JmInteraction", "正在打开");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1000, ""));
                        break;
                    case android.net.wifi.WifiManager.WIFI_STATE_UNKNOWN:
                        Log.e("JmInteraction", "未知状态");
                        callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1005, ""));
                        break;
                }
            } else if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                // Connection states map to DISCONNECTED 1202, CONNECTED 1201 and CONNECTING 1200.
                // Any other state sends nothing.
                NetworkInfo info = intent.getParcelableExtra("networkInfo");
                Log.e("JmInteraction", "--NetworkInfo--" + info.toString());
                if (NetworkInfo.State.DISCONNECTED == info.getState()) {//wifi没连接上
                    Log.e("JmInteraction", "wifi没连接上");
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1202, ""));
                } else if (NetworkInfo.State.CONNECTED == info.getState()) {//wifi连接上了
                    Log.e("JmInteraction", "wifi连接上了");
                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1201, ""));
                } else if (NetworkInfo.State.CONNECTING == info.getState()) {//正在连接
                    Log.e("JmInteraction", "wifi正在连接");

                    WifiManager wifiManager = WifiManager.getInstance(MyApplication.getContext());
                    wifiManager.getConnectedWifiInfo();

                    callJsParam("jmDeviceWifiCallback", new JsCallCodeData(1200, ""));
                }
                //3、网络列表发生改变
            } else if ("android.net.wifi.SCAN_RESULTS".equals(action)) {
                // Scan-result broadcasts are only logged and never sent to JS.
                Log.e("JmInteraction", "网络列表变化了");
            }
        }
    }


    public void connectWifiByPassword(String ssid, String password, String capabilities) {
        // An existing configuration is reused as it is, so the password and capabilities passed in
        // are not applied to it.
        WifiConfiguration isExsits = WifiManager.getInstance(MyApplication.getContext()).isExsits(ssid);
        if (isExsits == null) {
            WifiConfiguration wifiConfig = WifiManager.getInstance(MyApplication.getContext()).createWifiConfig(ssid, password, WifiManager.getWifiCipher(capabilities));
            WifiManager.getInstance(MyApplication.getContext()).addNetWork(wifiConfig);
        } else {
            WifiManager.getInstance(MyApplication.getContext()).addNetWork(isExsits);
        }
    }

    /**
     * 初始化 Ble
     */
    private void initBle() {

    }

    /**
     * 文件转成 base64 字符串
     */
    public void fileToBase64(String data) {

    }

    /**
     * 调起地图界面
     */
    public void chooseLocation(String data) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void onCreate() {

    }

    public void onStop() {

    }

    /**
     * 位置定位回调
     */
    public class MyOnLocationListener extends OnJimiBaseMapLocationListener {

        private LocationRecvJs locationRecvJs;

        public LocationRecvJs getLocationRecvJs() {
            return locationRecvJs;
        }

        public void setLocationRecvJs(LocationRecvJs locationRecvJs) {
            this.locationRecvJs = locationRecvJs;
        }

        @Override
        public void onLocationResult(JimiMapLatLng latLng, float floatValue, float fSpeed) {
            String latitude = String.valueOf(latLng.latitude);
            String lontitude = String.valueOf(latLng.longitude);
            // The value is multiplied by 1000 and divided by 3600, so 36 becomes 10.
            float speedkmh = ((float) fSpeed) * 1000 / 3600;
            // The values are stored as strings before the callback fires, so the saved position is
            // updated even when locationRecvJs is null.
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveLatitude(latitude + "");
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveLongitude(lontitude + "");
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRadius(floatValue + "");
            SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveSpeed(speedkmh + "");
            Log.d("JmInteraction", "hderp: 进行定位" + latitude + "             " + lontitude);
            // Sends onSuccess, then onComplete. Nothing is sent while locationRecvJs is null.
            callJsParam(locationRecvJs, new LocationCallJs(latitude, lontitude, floatValue + "", speedkmh + "", 0), true, true);
            setLocationonComplete(true);
        }

        @Override
        public void onAddress(JimiMapAddress jimiMapAddress) {
        }

        @Override
        public void onLocationResult2(JimiMapLatLng latLng, String address) {
        }
    }

    /**
     * 接收网络变化与来电状态
     */
    public class PhoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state extra is read for every broadcast but used only for the phone-state
            // branch.
            String phoneState = intent.getStringExtra("state");

            // Connectivity changes are checked first. A network type of "无网络" reports connected =
            // false, and any other type reports true. Only the onSuccess name is called;
            // onComplete is not.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                String netType = NetworkUtil.getNetType(context);

                NetChangeCallJs netChangeCallJs = new NetChangeCallJs();
                if (netChangeRecvJs != null) {
                    if (netType.equals("无网络"))
                        netChangeCallJs.setConnected(false);
                    else
                        netChangeCallJs.setConnected(true);
                    netChangeCallJs.setNetworkType(netType);

                    callJsParam(netChangeRecvJs.onSuccess, netChangeCallJs);
                }
            } else if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                // Emits directly under "phoneRinging" with an empty payload, without the ToJSBean
                // wrapper used elsewhere.
                mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("phoneRinging", "");
            }


        }
    }

    /**
     * The weak reference keeps queued messages from holding JSCallMethodV2 alive. Messages that
     * arrive after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        public WeakReference<JSCallMethodV2> weakReference = null;

        public MyHandler(JSCallMethodV2 activity) {
            weakReference = new WeakReference<JSCallMethodV2>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(final Message msg) {
            JSCallMethodV2 activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1: {// 支付结果
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // The raw result map goes to paySyncNotify whatever the status, before the
                    // 9000 check. Both branches of that check are empty.
                    activity.paySyncNotify((Map<String, String>) msg.obj);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    }
                    break;
                }
                case 2: {// 授权结果
                    @SuppressWarnings("unchecked")

                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 授权成功
                    } else {
                        // 其他状态值则为授权失败
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }


}
