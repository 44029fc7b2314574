package com.fennovel.circle.mvp.h5.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.net.wifi.WifiConfiguration;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import com.belverio.bl.ble.bean.BleBroadcastBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.ble.BleManager;
import com.fennovel.ble.data.BleDevice;
import com.fennovel.ble.utils.ParsedAdUtils;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.commonlib.wifi.WifiManager;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.bean.JsCallCode;
import com.fennovel.circle.mvp.h5.bean.JsCallCodeData;
import com.fennovel.circle.mvp.h5.contract.WebContract;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicGetCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleInfoCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleScanRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleServiceCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleType;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.service.DfuService;
import com.fennovel.circle.mvp.h5.jscall.template.bean.TemplateConfigRecvJs;
import com.fennovel.circle.mvp.h5.jscall.template.bean.TemplateEndPointData;
import com.fennovel.circle.mvp.h5.jscall.template.bean.TemplateEndPointRecvJs;
import com.fennovel.circle.mvp.h5.jscall.websocket.bean.DataEndpoint;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.websocket.WebSocketManager;
import com.cyrara.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import no.nordicsemi.android.dfu.DfuServiceInitiator;

import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

public class WebPresenter extends BasePresenter<WebContract.View> implements WebContract.Presenter, SensorEventListener {

    /**
     * Service filter for the next scan, taken from the last startDevicesDiscovery data.
     */
    private String[] bleScanServices;
    /**
     * Set only by the "bleType" command and null until then.
     */
    private BleType bleType = null;

    @Override
    public void connectWifiByPassword(String wifi, String pwd, String encryptMethod) {
        // An existing configuration for this SSID is reused as it is. Otherwise a new one is built
        // with the cipher derived from encryptMethod.
        WifiConfiguration wifiConfiguration = WifiManager.getInstance(MyApplication.getContext()).isExsits(wifi);
        if (wifiConfiguration == null) {
            WifiConfiguration wcg = WifiManager.getInstance(MyApplication.getContext())
                    .createWifiConfig(wifi, pwd, WifiManager.getWifiCipher(encryptMethod));
            WifiManager.getInstance(MyApplication.getContext()).addNetWork(wcg);
        } else {
            WifiManager.getInstance(MyApplication.getContext()).addNetWork(wifiConfiguration);
        }
    }

    /**
     * True only when a bleType has been set and its data type is exactly "Hex", with case
     * significant.
     */
    private boolean isBlePetTreasure() {
        return bleType != null && !TextUtils.isEmpty(bleType.getDataType()) && bleType.getDataType().equals("Hex");
    }

    @Override
    public void bleCommand(String msg) {
        final BleRecvJs bleRecvJs = CommonUtil.jsonToBean(msg, new TypeToken<BleRecvJs>() {});
        // Runs before every command, so BleManager has the application context whatever command
        // arrives. initBle calls init again only to use its boolean result.
        BleManager.getInstance().init(((Activity) mContext).getApplication());

        // The message must parse to a bean with a non-null command. Switching on a null String
        // throws NullPointerException.
        switch (bleRecvJs.getCommand()) {
            case "initBle":
                //初始化
                Log.e("JmInteraction", "BLUETOOTH_OPEN 蓝牙初始化");
                if (BleManager.getInstance().init(((Activity) mContext).getApplication())) {
                    // These options are applied only when init reports success. The page is then
                    // told 1000, or 1001 on failure.
                    BleManager.getInstance()
                            .enableLog(true)
                            .setSplitWriteNum(300)
                            .setReConnectCount(1, 5000)
                            .setConnectOverTime(20000)
                            .setOperateTimeout(5000);
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1000, ""));
                } else {
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1001, ""));
                }
                break;
            case "getAdapterState":
                //获取适配器状态
                if (BleManager.getInstance().isBlueEnable()) {
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1008, ""));
                } else {
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1007, ""));
                }
                break;
            case "bleType":
                //设置蓝牙数据类型
                if (null != bleRecvJs.getData() && !TextUtils.isEmpty(bleRecvJs.getData())) {
                    bleType = CommonUtil.jsonToBean(bleRecvJs.getData(), new TypeToken<BleType>() {});
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(7000, ""));
                } else {
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(7001, ""));
                }
                break;
            case "openAdapter":
                //打开蓝牙
                if (!BleManager.getInstance().isSupportBle()) {
                    Log.e("JmInteraction", "BLUETOOTH_OPEN 蓝牙不支持");
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1005, ""));
                    return;
                }
                Log.e("JmInteraction", "BLUETOOTH_OPEN 蓝牙开启");
                // No callback is sent for success here. The user's answer reaches the Activity as
                // a result with request code 101.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) mContext).startActivityForResult(enableBtIntent, 101);
                return;
            case "clearAdapter":
                //关闭蓝牙
                Log.e("JmInteraction", "BLUETOOTH_CLOSE 清除蓝牙数据、连接");
                BleManager.getInstance().cancelScan();
                BleManager.getInstance().destroy();
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1002, ""));
                break;
            case "startDevicesDiscovery":
                //开始搜索蓝牙设备
                BleScanRecvJs recvJs = CommonUtil.jsonToBean(bleRecvJs.getData(), new TypeToken<BleScanRecvJs>() {});
                // When data does not parse to a bean, the service filter from the previous
                // discovery request stays in effect.
                if (null != recvJs) {
                    bleScanServices = recvJs.getServices();
                }
                checkLocationPermission(1);
                break;
            case "stopDevicesDiscovery":
                //停止搜索蓝牙设备
                Log.e("JmInteraction", "BLUETOOTH_STOP_DISCOVERY 停止搜索蓝牙设备");
                BleManager.getInstance().cancelScan();
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(2001, ""));
                break;
            case "createBLEConnection":
                //连接蓝牙设备
                String mac = getDeviceMac(bleRecvJs);
                // An empty mac ends the command without any callback to the page.
                if (TextUtils.isEmpty(mac)) {
                    Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES mac错误");
                    return;
                }
                // An already connected device is left alone and gets no callback. Scanning is
                // stopped before connecting.
                if (!BleManager.getInstance().isConnected(mac)) {
                    BleManager.getInstance().cancelScan();
                    Log.d("JmInteraction", "hdyip_bleCommand: 开始链接");
                    connectBluetoothDevice(mac);
                }
                break;
            case "closeBLEConnection":
                //断开蓝牙设备连接
                BleDevice device = getBleDevice(bleRecvJs);
                if (null == device) {
                    Log.e("JmInteraction", "BLUETOOTH_DISCONNECT_DEVICES 设备不存在");
                    return;
                }
                // 3005 is sent only when the device was connected. Otherwise nothing is sent.
                if (BleManager.getInstance().isConnected(device)) {
                    Log.e("JmInteraction", "BLUETOOTH_DISCONNECT_DEVICES 设备断开连接");
                    BleManager.getInstance().disconnect(device);

                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(3005, ""));
                }
                break;
            case "getConnectedDevices":
                //获取已连接设备列表
                List<BleDevice> list = BleManager.getInstance().getAllConnectedDevice();
                // No devices means no callback at all. When several are connected, only the first
                // one in the list is reported.
                if (null == list || list.size() == 0) {
                    Log.e("JmInteraction", "BLUETOOTH_DISCONNECT_DEVICES 设备不存在");
                    return;
                }
                BleDevice mBleDevice = list.get(0);
                BleBroadcastBean broadcastBean = ParsedAdUtils.parseData(mBleDevice.getScanRecord());

                BleInfoCallJs bleInfoCallJs = new BleInfoCallJs();
                bleInfoCallJs.setName(mBleDevice.getName());
                bleInfoCallJs.setDeviceId(mBleDevice.getMac());
                bleInfoCallJs.setRSSI(mBleDevice.getRssi());
                // Concatenation turns the manufacturer value into text, so a null value becomes
                // the text "null". All three advert fields fall back to "" when the scan record
                // does not parse.
                bleInfoCallJs.setAdvertisData(broadcastBean == null ? "" : broadcastBean.getManufacturer() + "");
                bleInfoCallJs.setLocalName(broadcastBean == null ? "" : broadcastBean.getLocalName());
                bleInfoCallJs.setServiceData(broadcastBean == null ? "" : broadcastBean.getServiceData());
                Log.e("JmInteraction", "BLUETOOTH_GET_CONNECT_DEVICES 获取蓝牙连接的设备" + bleInfoCallJs.toString());
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(3006, bleInfoCallJs));
                break;
            case "getBLEDeviceServices":
                //获取蓝牙设备Services
                BleDevice bleDevice = getBleDevice(bleRecvJs);
                if (null == bleDevice) {
                    Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_SERVICES 设备不存在");
                    return;
                }
                List<BluetoothGattService> bluetoothGattServices = BleManager.getInstance().getBluetoothGatt(bleDevice).getServices();
                // An empty service list returns without a callback. The array order follows
                // getServices().
                if (null == bluetoothGattServices || bluetoothGattServices.size() == 0) {
                    return;
                }
                BleServiceCallJs[] bleServiceCallJs = new BleServiceCallJs[bluetoothGattServices.size()];
                for (int i = 0; i < bluetoothGattServices.size(); i++) {
                    BleServiceCallJs bleServiceCallJ = new BleServiceCallJs();
                    bleServiceCallJ.setUuid(bluetoothGattServices.get(i).getUuid().toString());
                    // 0 is BluetoothGattService.SERVICE_TYPE_PRIMARY. Any other type, such as
                    // secondary, is reported as not primary.
                    if (bluetoothGattServices.get(i).getType() == 0) {
                        bleServiceCallJ.setPrimary(true);
                    } else {
                        bleServiceCallJ.setPrimary(false);
                    }
                    bleServiceCallJs[i] = bleServiceCallJ;
                }
                Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_SERVICES 获取蓝牙设备Services");
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(4001, bleServiceCallJs));

                break;
            case "getBLEDeviceCharacteristics":
                //获取蓝牙设备Characteristic
                List<BluetoothGattCharacteristic> characteristics = getCharacteristics(bleRecvJs);
                if (null == characteristics || characteristics.size() == 0) {
                    // Empty or missing characteristics are answered with 5002 and null data.
                    callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5002, null));
                    return;
                }
                BleCharacteristicGetCallJs[] bleCharacteristicGetCallJsList = new BleCharacteristicGetCallJs[characteristics.size()];
                for (int i = 0; i < characteristics.size(); i++) {
                    int charaProp = characteristics.get(i).getProperties();
                    UUID uuid = characteristics.get(i).getUuid();
                    BleCharacteristicGetCallJs.Property property = new BleCharacteristicGetCallJs.Property();
                    //可读
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                        property.setRead(true);
                        //可写
                    } else if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                            || (charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0
                            || (charaProp & BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE) > 0) {
                        property.setWrite(true);
                        //通知
                    } else if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                        property.setNotify(true);
                        //指示
                    } else if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                        property.setIndicate(true);
                    }
                    BleCharacteristicGetCallJs bleCharacteristicGetCallJs = new BleCharacteristicGetCallJs();
                    bleCharacteristicGetCallJs.setUuid(uuid.toString());
                    bleCharacteristicGetCallJs.setProperties(property);
                    bleCharacteristicGetCallJsList[i] = bleCharacteristicGetCallJs;
                }
                Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_CHARACTERISTICS 获取蓝牙设备Characteristic");
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5001, bleCharacteristicGetCallJsList));
                break;
            case "readBLECharacteristicValue":
                //读取低功耗蓝牙设备的特征值的二进制数据值
                readCharacteristics(bleRecvJs);
                break;
            case "writeBLECharacteristicValue":
                //向低功耗蓝牙设备特征值中写入二进制数据
                writeCharacteristics(bleRecvJs);
                break;
            case "notifyBLECharacteristicValueChange":
                //启用低功耗蓝牙设备特征值变化时的 notify 功能，订阅特征值。
                nofityCharacteristics(bleRecvJs);
                break;
            case "dfuUpdate":
                // The device address, device name and zip file name are fixed. The zip must
                // already be in the app's external Downloads directory. setKeepBond(true) keeps
                // the bond after the update.
                DfuServiceInitiator self_dfuSerInit = new DfuServiceInitiator("01:01:C9:A4:93:57")
                        .setDeviceName("WET01A-GS")
                        .setKeepBond(true);

                // Lets the Nordic library use the experimental buttonless service to switch the
                // device into its bootloader under Secure DFU.
                self_dfuSerInit.setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
                self_dfuSerInit.setZip(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + "WET01A-GS_APP_V2_2_2_DFU.zip");
                self_dfuSerInit.start(mContext, DfuService.class);

                break;
            default:

                break;
        }


    }

    @Override
    public void closeBle() {
        // Teardown errors are only printed, so closing never throws to the caller.
        try {
            BleManager.getInstance().cancelScan();
            BleManager.getInstance().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void openWebSocket(String msg, final String appId) {
        // Both appId and an account id are needed to build the URL. Without them the page gets
        // 3000 and no connection is tried.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(getAccountId())) {
            callJsParam("jmWebSocketCallback", new JsCallCodeData(3000, ""));
            return;
        }
        String token = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getToken();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        Log.i("WebSocket", "appId:" + appId);
        // Base URL, then appId, a slash and the account id. For example appId "a1" and account
        // "42" give <base>a1/42.
        String wsUrl = Constant.setWebSocketUrl() + appId + "/" + getAccountId();
        // 1003 tells the page a connection is in progress. It is sent before connect and again on
        // every reconnect.
        callJsParam("jmWebSocketCallback", new JsCallCodeData(1003, ""));
        WebSocketManager.getInstance(mContext).connect(wsUrl, params, new WebSocketManager.WebSocketListener() {

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.e("JmInteraction",
                        "WebSocketManager onOpen:(" + handshakedata.getHttpStatus() + "," + handshakedata.getHttpStatusMessage() + ")");
                callJsParam("jmWebSocketCallback", new JsCallCodeData(1000, ""));
            }

            @Override
            public void onMessage(String message) {
                Log.e("JmInteraction", "WebSocketManager onMessage:(" + message + ")");
                Gson gson = new Gson();
                DataEndpoint mDataEndpoint = gson.fromJson(message, DataEndpoint.class);
                // Any code carried in the server message is overwritten. 2000 marks pushed data
                // for the page.
                mDataEndpoint.setCode(2000);
                callJsParam("jmWebSocketCallback", mDataEndpoint);
            }

            @Override
            public void reconnect() {
                Log.e("JmInteraction", "WebSocketManager reconnect");
                callJsParam("jmWebSocketCallback", new JsCallCodeData(1003, ""));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.e("JmInteraction", "WebSocketManager onClose:(" + code + "," + reason + "," + remote + ")");
                // Only a normal close (1000) maps to 1002. Every other close code is reported as
                // 1001, the same as an error.
                if (code == CloseFrame.NORMAL) {
                    callJsParam("jmWebSocketCallback", new JsCallCodeData(1002, ""));
                } else {
                    callJsParam("jmWebSocketCallback", new JsCallCodeData(1001, ""));
                }
            }

            @Override
            public void onError(Exception ex) {
                Log.e("JmInteraction", "WebSocketManager onError:(" + ex.getMessage() + ")");
                callJsParam("jmWebSocketCallback", new JsCallCodeData(1001, ""));
            }
        });
    }

    @Override
    public void closeWebSocket() {
        // Close and release run on their own thread and off the caller's thread. The 1002 callback
        // below is sent at once, before they finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebSocketManager.getInstance(mContext).close();
                WebSocketManager.getInstance(mContext).release();
            }
        }).start();
        callJsParam("jmWebSocketCallback", new JsCallCodeData(1002, ""));
    }

    @Override
    public void sendWebsocketData(String msg) {
        if (WebSocketManager.getInstance(mContext).isConnected()) {
            WebSocketManager.getInstance(mContext).sendData(msg);
        } else {
            callJsParam("jmWebSocketCallback", new JsCallCodeData(1002, ""));
        }
    }

    @Override
    public void getTemplateConfig(String msg, String deviceId) {
        final TemplateConfigRecvJs templateConfigRecvJs = CommonUtil.jsonToBean(msg, new TypeToken<TemplateConfigRecvJs>() {});
        RetrofitHelper.getApiService()
                .getTemplateConfig(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        String data = result.getData();
                        if (!TextUtils.isEmpty(data)) {
                            // Config values come back as JSON held inside strings, so the quote
                            // before an opening brace or bracket and after a closing one is
                            // dropped, and then every backslash is removed. For example
                            // {"cfg":"{\"a\":1}"} becomes {"cfg":{"a":1}}. An empty or null result
                            // skips this and is passed on as it is.
                            data = data.replace("\"{", "{")
                                    .replace("}\"", "}")
                                    .replace("\"[", "[")
                                    .replace("]\"", "]")
                                    .replace("\\", "");
                        }
                        callJsParam(templateConfigRecvJs, new JsCallCodeData(0, data), true, true);
                    }

                    @Override
                    public void onException(int code) {
                        callJsParam(templateConfigRecvJs, new JsCallCode(code), false, true);
                    }
                });
    }

    @Override
    public void getTemplateListEndPoint(String msg, String deviceId) {
        final TemplateEndPointRecvJs recvTemplateJs = CommonUtil.jsonToBean(msg, new TypeToken<TemplateEndPointRecvJs>() {});
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        RetrofitHelper.getApiService()
                .templateEndPoint(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<TemplateEndPointData[]>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<TemplateEndPointData[]> result) {
                        // The endpoint array is passed through unchanged with code 0. Failures
                        // pass the observer's code instead.
                        callJsParam(recvTemplateJs, new JsCallCodeData(0, result.getData()), true, true);
                    }

                    @Override
                    public void onException(int code) {
                        callJsParam(recvTemplateJs, new JsCallCode(code), false, true);
                    }
                });
    }

    @Override
    public void templateBindUser(String msg, String imeiOrMimei) {
        final BaseBean recvTemplateJs = CommonUtil.jsonToBean(msg, new TypeToken<BaseBean>() {});
        String mimei = imeiOrMimei;
        if (!TextUtils.isEmpty(mimei) && mimei.contains("mimei:")) {
            // Keeps only the text between the first and second colon. For example "mimei:86012"
            // becomes "86012". A value without the "mimei:" marker is sent unchanged.
            mimei = mimei.split(":")[1];
        }
        String accountId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
        Map<String, Object> map = new HashMap<>();
        map.put("imei", mimei);
        map.put("userId", accountId);
        RetrofitHelper.getApiService()
                .templateAppletBind(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        // The bind result is delivered only while the view is still attached. A
                        // late reply after detach is dropped.
                        if (isViewAttached()) {
                            callJsParam(recvTemplateJs, "", true, true);
                        }
                    }

                    @Override
                    public void onException(int code) {
                        if (isViewAttached()) {
                            callJsParam(recvTemplateJs, new JsCallCode(code), false, true);
                        }
                    }
                });
    }

    @Override
    public void getRealConfig(String msg, String deviceId) {
        final TemplateConfigRecvJs templateConfigRecvJs = CommonUtil.jsonToBean(msg, new TypeToken<TemplateConfigRecvJs>() {});
        RetrofitHelper.getApiService()
                .getRealConfig(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(getRxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        String data = result.getData();
                        if (!TextUtils.isEmpty(data)) {
                            // Same unwrapping as getTemplateConfig. For example "[\"x\"]" becomes
                            // ["x"]. Keep the two in step if the server format changes.
                            data = data.replace("\"{", "{")
                                    .replace("}\"", "}")
                                    .replace("\"[", "[")
                                    .replace("]\"", "]")
                                    .replace("\\", "");
                        }
                        callJsParam(templateConfigRecvJs, new JsCallCodeData(0, data), true, true);
                    }

                    @Override
                    public void onException(int code) {
                        callJsParam(templateConfigRecvJs, new JsCallCode(code), false, true);
                    }
                });
    }

}
