package com.fennovel.circle.rn;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.PhoneNumberUtils;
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
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.bean.JsCallCodeData;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicGetCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleInfoCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleScanRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleServiceCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleType;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.service.DfuService;
import com.fennovel.circle.mvp.h5.jscall.sms.bean.SmsRecvJs;
import com.fennovel.circle.mvp.h5.jscall.thirdpartyplayer.bean.ThirdPlayerRecvJs;
import com.fennovel.circle.mvp.h5.jscall.websocket.bean.DataEndpoint;
import com.fennovel.circle.mvp.h5.jscall.websocket.bean.WebsocketConnectRecvJs;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.FileUtils;
import com.fennovel.circle.websocket.WebSocketManager;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class JSCallMethodV2 implements SensorEventListener {

    private String[] bleScanServices;
    private BleType bleType = null;
    private DfuServiceInitiator dfuServiceInitiator = null;
    private int dfuUpdateProgress = 0;
    private Context mContext;
    private Activity mActivity;

    public void longShake(String serCallData) {
        BaseBean baseBean = CommonUtil.jsonToBean(serCallData, new TypeToken<BaseBean>() {
        });
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // 400 ms for a long shake and 15 ms for a short one. Both report code 0 right away.
        vibrator.vibrate(400);
        JsCallResult jsCallResult = new JsCallResult(0, "", "长时间震动");
        callJsParam(baseBean, jsCallResult, true, true);
    }

    public void shortShake(String serCallData) {
        BaseBean baseBean = CommonUtil.jsonToBean(serCallData, new TypeToken<BaseBean>() {
        });
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(15);
        JsCallResult jsCallResult = new JsCallResult(0, "", "短时间震动");
        callJsParam(baseBean, jsCallResult, true, true);
    }

    public void sendSms(String serCallData) {
        SmsRecvJs smsRecvJs = CommonUtil.jsonToBean(serCallData, new TypeToken<SmsRecvJs>() {
        });
        // isGlobalPhoneNumber returns false for null or empty input as well as for malformed
        // numbers. All of these get the same message.
        if (PhoneNumberUtils.isGlobalPhoneNumber(smsRecvJs.getPhoneNumber())) {
            Uri smsToUri = Uri.parse("smsto:" + smsRecvJs.getPhoneNumber());
            // ACTION_SENDTO with an smsto: URI opens a composer with the body filled in rather
            // than sending. On this path JS gets no callback.
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", smsRecvJs.getContent());
            mContext.startActivity(intent);
        } else {
            JsCallResult jsCallResult = new JsCallResult(0, "", "电话号码不能为空");
            callJsParam(smsRecvJs, jsCallResult, false, true);
        }
    }

    public void mediaCommand(String serCallData) {
        ThirdPlayerRecvJs thirdPlayerRecvJs = CommonUtil.jsonToBean(serCallData, new TypeToken<ThirdPlayerRecvJs>() {
        });
    }

    public void bleCommand(String serCallData, String callBackFunction) {

        BleRecvJs bleRecvJs = CommonUtil.jsonToBean(serCallData, new TypeToken<BleRecvJs>() {
        });
        switch (bleRecvJs.getCommand()) {
            case "openAdapter":
                if (BleManager.getInstance().isSupportBle()) {
                    Log.e("JmInteraction", "BLUETOOTH_OPEN 蓝牙开启");
                    Intent openIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // When BLE is supported, JS is not called back here. The outcome arrives
                    // through the activity result for request code 101.
                    mActivity.startActivityForResult(openIntent, 101);
                } else {
                    Log.e("JmInteraction", "BLUETOOTH_OPEN 蓝牙不支持");
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(1005, ""));
                }
                break;
            case "clearAdapter":
                Log.e("JmInteraction", "BLUETOOTH_CLOSE 清除蓝牙数据、连接");
                // Scanning is stopped before the manager is destroyed. 1002 is then reported.
                BleManager.getInstance().cancelScan();
                BleManager.getInstance().destroy();
                callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(1002, ""));
                break;
            case "initBle":
                Log.e("JmInteraction", "BLUETOOTH_OPEN 蓝牙初始化");
                if (BleManager.getInstance().init(mActivity.getApplication())) {
                    // Reconnect once after 5000 ms, give up connecting after 20000 ms, and time
                    // out single operations after 5000 ms.
                    BleManager.getInstance()
                            .enableLog(true)
                            .setReConnectCount(1, 5000)
                            .setConnectOverTime(20000)
                            .setOperateTimeout(5000);
                    //蓝牙初始化成功
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(1000, ""));
                } else {
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(1001, ""));
                }
                break;


            case "getAdapterState":
                if (BleManager.getInstance().isBlueEnable()) {
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(1008, ""));
                } else {
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(1007, ""));
                }
                break;
            case "startDevicesDiscovery":
                Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 搜索蓝牙设备");
                BleScanRecvJs bleScanRecvJs = CommonUtil.jsonToBean(bleRecvJs.getData(), new TypeToken<BleScanRecvJs>() {
                });
                if (bleScanRecvJs != null) {
                    // bleScanServices holds the same array returned by getServices, so the
                    // upper-casing changes that array in place. Upper case matches the UUID
                    // strings this class reports at 230 and 266. If the data does not parse, the
                    // previous filter is kept.
                    bleScanServices = bleScanRecvJs.getServices();
                    for (int i = 0; i < bleScanRecvJs.getServices().length; i++) {
                        bleScanServices[i] = bleScanServices[i].toUpperCase();
                    }
                }
                // The permission check runs on the UI thread. When the activity is gone or
                // finishing, no scan starts and JS gets no callback.
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkLocationPermission(1);
                        }
                    });
                }
                break;
            case "stopDevicesDiscovery":
                Log.e("JmInteraction", "BLUETOOTH_STOP_DISCOVERY 停止搜索蓝牙设备");
                //停止搜索蓝牙
                BleManager.getInstance().cancelScan();
                callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(2001, ""));
                break;
            case "getConnectedDevices":
                List<BleDevice> allDevice = BleManager.getInstance().getAllConnectedDevice();
                // Only the first connected device is reported under 3006. With no device, 3006 is
                // sent with null data. Missing advertising data yields empty strings.
                if (allDevice != null && allDevice.size() != 0) {
                    BleDevice bleDevice = allDevice.get(0);
                    BleBroadcastBean broadcast = ParsedAdUtils.parseData(bleDevice.getScanRecord());
                    BleInfoCallJs bleInfoCallJs = new BleInfoCallJs();
                    bleInfoCallJs.setName(bleDevice.getName());
                    bleInfoCallJs.setDeviceId(bleDevice.getMac());
                    bleInfoCallJs.setRSSI(bleDevice.getRssi());
                    bleInfoCallJs.setAdvertisData(broadcast == null ? "" : broadcast.getManufacturer() + "");
                    bleInfoCallJs.setLocalName(broadcast == null ? "" : broadcast.getLocalName());
                    bleInfoCallJs.setServiceData(broadcast == null ? "" : broadcast.getServiceData());
                    Log.e("JmInteraction", "BLUETOOTH_GET_CONNECT_DEVICES 获取蓝牙连接的设备" + bleInfoCallJs.toString());
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(3006, bleInfoCallJs));
                } else {
                    Log.e("JmInteraction", "BLUETOOTH_GET_CONNECT_DEVICES 设备不存在");
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(3006, null));
                }
                break;
            case "createBLEConnection":
                final String mac = getDeviceMac(bleRecvJs);
                final boolean isFirst = getIsFristConnect(bleRecvJs);
                Log.d("JmInteraction", "devuser 的蓝牙bleCommand: "+ mac);
                // An empty MAC ends the command with a log only, and JS gets no callback.
                if (TextUtils.isEmpty(mac)) {
                    Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES mac错误");
                    return;
                }
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //开启连接前先停止搜索
                            if (!BleManager.getInstance().isConnected(mac)) {
                                BleManager.getInstance().cancelScan();
                                connectBluetoothDevice(mac, isFirst);
                            }
                        }
                    });
                }
                break;
            case "closeBLEConnection":
                BleDevice bleDevice1 = getBleDevice(bleRecvJs);
                // The DFU listener is also dropped here. 3005 is reported even when no device was
                // connected.
                if (bleDevice1 != null && BleManager.getInstance().isConnected(bleDevice1)) {
                    Log.e("JmInteraction", "BLUETOOTH_DISCONNECT_DEVICES 设备断开连接");
                    BleManager.getInstance().disconnect(bleDevice1);
                }
                if(dfuServiceInitiator != null){
                    DfuServiceListenerHelper.unregisterProgressListener(mContext, mDfuProgressListener);
                    dfuServiceInitiator = null;
                }
                callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(3005, ""));
                break;
            case "getBLEDeviceServices":
                BleDevice bleDevice2 = getBleDevice(bleRecvJs);
                if (bleDevice2 == null) {
                    Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_SERVICES 设备不存在");
                    return;
                }
                List<BluetoothGattService> bluetoothGattServices = BleManager.getInstance().getBluetoothGatt(bleDevice2).getServices();
                // With no discovered services the method returns without calling JS, as it also
                // does when the device is missing at 221.
                if (bluetoothGattServices != null && bluetoothGattServices.size() != 0) {
                    BleServiceCallJs[] bleServiceCallJs = new BleServiceCallJs[bluetoothGattServices.size()];
                    for (int i = 0; i < bluetoothGattServices.size(); i++) {
                        BleServiceCallJs bleServiceCallJs1 = new BleServiceCallJs();
                        bleServiceCallJs1.setUuid(bluetoothGattServices.get(i).getUuid().toString().toUpperCase());
                        // 0 is BluetoothGattService.SERVICE_TYPE_PRIMARY, and any other type is
                        // reported as secondary.
                        if (bluetoothGattServices.get(i).getType() == 0) {
                            bleServiceCallJs1.setPrimary(true);
                        } else {
                            bleServiceCallJs1.setPrimary(false);
                        }
                        bleServiceCallJs[i] = bleServiceCallJs1;
                    }
                    Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_SERVICES 获取蓝牙设备Services");
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(4001, bleServiceCallJs));
                } else {
                    return;
                }
                break;
            case "getBLEDeviceCharacteristics":
                List<BluetoothGattCharacteristic> characteristics = getCharacteristics(bleRecvJs);
                if (characteristics != null && characteristics.size() != 0) {
                    BleCharacteristicGetCallJs[] bleCharacteristicGetCallJss = new BleCharacteristicGetCallJs[characteristics.size()];
                    for (int i = 0; i < characteristics.size(); i++) {
                        int prop = characteristics.get(i).getProperties();

                        UUID characteristicUUID = characteristics.get(i).getUuid();
                        BleCharacteristicGetCallJs.Property spreties0 = new BleCharacteristicGetCallJs.Property();
                        // The else-if chain sets at most one flag, picking the first match in the
                        // order read, write, notify, indicate. For example, prop 0x12 (READ 0x02 |
                        // NOTIFY 0x10) is reported as read only.
                        if ((prop & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            spreties0.setRead(true);
                        } else if ((prop & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                                || (prop & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0
                                || (prop & BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE) > 0) {
                            spreties0.setWrite(true);
                        } else if ((prop & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            spreties0.setNotify(true);
                        } else if ((prop & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                            spreties0.setIndicate(true);
                        }

                        BleCharacteristicGetCallJs bleCharacteristicGetCallJs = new BleCharacteristicGetCallJs();
                        bleCharacteristicGetCallJs.setUuid(characteristicUUID.toString().toUpperCase());
                        bleCharacteristicGetCallJs.setProperties(spreties0);

                        bleCharacteristicGetCallJss[i] = bleCharacteristicGetCallJs;
                    }
                    Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_CHARACTERISTICS 获取蓝牙设备Characteristic");
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(5001, bleCharacteristicGetCallJss));
                } else {
                    // An empty or missing characteristic list is reported as 5002 with null data.
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(5002, null));
                }
                break;
            case "readBLECharacteristicValue":
                readCharacteristics(bleRecvJs);
                break;
            case "writeBLECharacteristicValue":
                writeCharacteristics(bleRecvJs);
                break;
            case "notifyBLECharacteristicValueChange":
                nofityCharacteristics(bleRecvJs);
                break;
            case "bleType":
                // Empty data keeps the previous bleType and reports 7001.
                if (!TextUtils.isEmpty(bleRecvJs.getData())) {
                    bleType = CommonUtil.jsonToBean(bleRecvJs.getData(), new TypeToken<BleType>() {
                    });
                    //设置完设备类型 回调成功
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(7000, ""));
                } else {//设备类型参数为空
                    callJsParam("jmDeviceBlueCallback", callBackFunction, new JsCallCodeData(7001, ""));
                }

                break;
            //dfu升级
            case "dfuUpdate":
                List<BleDevice> allDeviceUpdate = BleManager.getInstance().getAllConnectedDevice();
                if (allDeviceUpdate == null || allDeviceUpdate.size() == 0) {
                    Log.e("JmInteraction", "BLUETOOTH_DISCONNECT_DEVICES 设备不存在");
                    // Every dfuUpdate result is sent with the fixed callback name "dfuUpdate", not
                    // callBackFunction. The code is 8005 when nothing is connected and 8007 for
                    // any file problem.
                    callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8005, "", ""));
                    return;
                }
                // Only the first connected device is updated. Its trimmed name and MAC feed the
                // initiator, and a null or empty name or MAC becomes "".
                BleDevice bleDeviceUpdate = allDeviceUpdate.get(0);

                String deviceNameUpdate = TextUtils.isEmpty(bleDeviceUpdate.getName()) ? "" : bleDeviceUpdate.getName().trim();
                String deviceAddressUpdate = TextUtils.isEmpty(bleDeviceUpdate.getMac()) ? "" : bleDeviceUpdate.getMac().trim();
                //获取文件路径
                String filePath = null;
                // A JSON parse error, or data without "fileName" (getString throws), is reported
                // as 8007. Empty data leaves filePath null, and that case is caught at 323.
                try {
                    if (!TextUtils.isEmpty(bleRecvJs.getData())) {
                        // JS 传入参数中的 dfu 文件名
                        filePath = new JSONObject(bleRecvJs.getData()).getString("fileName");
                        Log.w("JmInteraction", "蓝牙设备固件升级名称：" + filePath);
                    }
                }catch (Exception e){
                    // 数据解析出错
                    callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8007, "", ""));
                    return;
                }
                //文件路径错误
                if(filePath == null || filePath.isEmpty()){
                    callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8007, "", ""));
                    return;
                }else{
                    String rootDirPath = JMRNEngineManager.smallAppRootDirPath + "/";
                    filePath = rootDirPath + filePath;
                    Log.w("JmInteraction", "蓝牙设备固件升级地址："+filePath);
                    // The JS file name is joined to the mini-program root without any check of its
                    // own. A name such as "../fw.zip" is only rejected here, after canonical
                    // resolution.
                    if (!isInsideDir(rootDirPath, filePath)) {
                        Log.e("JmInteraction", "蓝牙设备的升级文件不在小程序目录下：" + filePath);
                        callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8007, "", ""));
                        return;
                    }
                    if(!FileUtils.isFileExist(filePath)) {
                        Log.e("JmInteraction", "不存在蓝牙设备的升级文件：" + filePath);
                        callJsParam("jmDeviceBlueCallback", "dfuUpdate", new JsCallResult(8007, "", ""));
                        return;
                    }
                }

                Log.w("JmInteraction", "蓝牙设备：" + deviceNameUpdate + " , Mac：" + deviceAddressUpdate);
                // Unregisters the listener registered by the previous update before a new
                // initiator replaces it. Without this, each run would add another registration at
                // 357.
                if (dfuServiceInitiator != null) {
                    DfuServiceListenerHelper.unregisterProgressListener(mContext, mDfuProgressListener);
                    dfuServiceInitiator = null;
                }
                // Progress is reset per run, so a new update never starts from the previous run's
                // value.
                dfuUpdateProgress = 0;
                dfuServiceInitiator = new DfuServiceInitiator(deviceAddressUpdate)
                        .setDeviceName(deviceNameUpdate)
                        .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
                        .setKeepBond(true);

                String mUri = null;
                mUri = filePath;
                dfuServiceInitiator.setZip(mUri);

                // The listener is registered before start so that progress events sent as soon as
                // the service begins are not missed.
                DfuServiceListenerHelper.registerProgressListener(mContext, mDfuProgressListener);
                dfuServiceInitiator.start(mContext, DfuService.class);
                break;

        }

    }

    public void openWebSocket(String webSocketData, String appID) {

        Log.d("WebSocketManager", "openWebSocket: " + webSocketData + "   appID" + appID);
        final WebsocketConnectRecvJs bleRecvJs = CommonUtil.jsonToBean(webSocketData, new TypeToken<WebsocketConnectRecvJs>() {
        });
        // Without an appID or an account id no connection is attempted, and JS gets 3000.
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(getAccountId())) {
            callJsParam("jmWebSocketCallback", new JsCallCodeData(3000, ""));
        } else {
            // 从sp中取缓存token
            String token = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getToken();
            Map<String, String> headers = new HashMap<>();
            headers.put("token", token);
            // The URL ends in appID and account id. For example, appID "a1" and account "42" give
            // base + "a1/42". The cached token travels as the "token" header.
            String url = Constant.setWebSocketUrl() + appID + "/" + getAccountId();
            // 1003 tells JS the connection is in progress. The same code is sent again on every
            // reconnect.
            callJsParam("jmWebSocketCallback", new JsCallCodeData(1003, ""));
            Log.d("WebSocketManager", "openWebSocket: 地址" + url);
            WebSocketManager.getInstance(mContext).connect(url, headers, new WebSocketManager.WebSocketListener() {

                @Override
                public void onOpen(ServerHandshake serverHandshakeData) {
                    Log.e("JmInteraction", "WebSocketManager onOpen:(" + serverHandshakeData.getHttpStatus() + "," + serverHandshakeData.getHttpStatusMessage() + ")");
                    callJsParam("jmWebSocketCallback", new JsCallCodeData(1000, ""));
                }

                @Override
                public void onMessage(String message) {
                    Log.e("JmInteraction", "WebSocketManager onMessage:(" + message + ")");
                    DataEndpoint dataEndpoint = new Gson().fromJson(message, DataEndpoint.class);
                    // Every incoming message is forwarded with code 2000, whatever code the
                    // payload carried.
                    dataEndpoint.setCode(2000);
                    callJsParam("jmWebSocketCallback", dataEndpoint);
                }
                @Override
                public void reconnect() {
                    Log.e("JmInteraction", "WebSocketManager reconnect");
                    //重连中
                    callJsParam("jmWebSocketCallback", new JsCallCodeData(1003, ""));
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {

                    Log.e("JmInteraction", "WebSocketManager onClose:(" + code + "," + reason + "," + remote + ")");
                    //当前app主动关闭连接状态码为1000（NORMAL_CLOSURE），意味正常关闭、

                    if (code == 1000) {
                        callJsParam("jmWebSocketCallback", new JsCallCodeData(1002, ""));
                    } else {
                        // Any close code other than 1000 is reported like an error, as 1001.
                        callJsParam("jmWebSocketCallback", new JsCallCodeData(1001, ""));

                    }
                }

                @Override
                public void onError(Exception exception) {
                    Log.e("JmInteraction", "WebSocketManager onError:(" + exception.getMessage() + ")");
                    //连接失败
                    callJsParam("jmWebSocketCallback", new JsCallCodeData(1001, ""));
                }
            });
        }
    }

    /**
     * Both paths are made canonical first, so ".." segments and symlinks are resolved before the
     * prefix test. The separator is appended so a sibling sharing the prefix does not pass. For
     * example, base "/data/app" becomes "/data/app/", which rejects "/data/app2/fw.zip" but
     * accepts "/data/app/fw.zip". Any IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void closeWebSocket() {
        // JS gets 1002 even if no socket was open.
        WebSocketManager.getInstance(mContext).close();
        WebSocketManager.getInstance(mContext).release();
        callJsParam("jmWebSocketCallback", new JsCallCodeData(1002, ""));
    }

    //发送数据
    public void sendWebsocketData(String data) {
        // When not connected, the data is dropped and JS is told 1002, the same code as a closed
        // socket.
        if (WebSocketManager.getInstance(mContext).isConnected()) {
            WebSocketManager.getInstance(mContext).sendData(data);
        } else {
            //连接失败
            callJsParam("jmWebSocketCallback", new JsCallCodeData(1002, ""));

        }
    }


}
