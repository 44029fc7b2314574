package com.fennovel.circle.rn;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.hardware.SensorEventListener;
import android.text.TextUtils;
import android.util.Log;
import com.belverio.bl.ble.bean.BleBroadcastBean;
import com.google.gson.reflect.TypeToken;
import com.fennovel.ble.BleManager;
import com.fennovel.ble.callback.BleGattCallback;
import com.fennovel.ble.callback.BleNotifyCallback;
import com.fennovel.ble.callback.BleReadCallback;
import com.fennovel.ble.callback.BleScanCallback;
import com.fennovel.ble.callback.BleWriteCallback;
import com.fennovel.ble.data.BleDevice;
import com.fennovel.ble.exception.BleException;
import com.fennovel.ble.scan.BleScanRuleConfig;
import com.fennovel.ble.utils.ParsedAdUtils;
import com.fennovel.circle.mvp.h5.base.BaseBean;
import com.fennovel.circle.mvp.h5.bean.JsCallCodeData;
import com.fennovel.circle.mvp.h5.bean.JsCallResult;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicGetRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicNotifyRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicReadCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicReadRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicWriteRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleConnectRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleInfoCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleType;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.util.BleDataUtil;
import com.fennovel.circle.rn.bean.EngineVersion;
import com.fennovel.circle.utils.CommonUtil;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Carries JS Bluetooth requests to BleManager. Results go back through callJsParam, either under
 * "jmDeviceBlueCallback" with a numeric code or, for the engine version, to the calling request.
 */
public class JSCallMethodV2 implements SensorEventListener {

    /**
     * Service UUID fragments used to filter scan results. An empty array lets every device that
     * advertises a UUID through.
     */
    private String[] bleScanServices;
    /**
     * Selects how notify payloads are turned into text. When it is null, payloads are formatted
     * with bleByte2Str.
     */
    private BleType bleType = null;

    /**
     * 订阅特征值
     */
    private void nofityCharacteristics(BleRecvJs bleRecvJs) {
        if (bleRecvJs == null) {
            return;
        }
        String json = bleRecvJs.getData();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Missing JSON, unparsable JSON or an empty id returns without any callback to JS, so the
        // page gets no failure code for bad input.
        BleCharacteristicNotifyRecvJs bleNotifyJs = CommonUtil.jsonToBean(json, new TypeToken<BleCharacteristicNotifyRecvJs>() {
        });
        if (bleNotifyJs == null || TextUtils.isEmpty(bleNotifyJs.getDeviceId()) || TextUtils.isEmpty(bleNotifyJs.getServiceId())
                || TextUtils.isEmpty(bleNotifyJs.getCharacteristicId())) {
            return;
        }
        BleDevice bleDevice = null;
        // The device is looked up by an exact, case-sensitive MAC match against the controller's
        // device list, and the first match wins. A device that is not in this list cannot be
        // addressed even if it is nearby.
        List<BleDevice> deviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getMac().equals(bleNotifyJs.getDeviceId())) {
                bleDevice = deviceList.get(i);
                break;
            }
        }
        if (bleDevice == null) {
            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 设备不存在");
            return;
        }

        // state true subscribes. state false stops the subscription and reports 5006 at once,
        // without waiting for any confirmation from the device.
        if (bleNotifyJs.isState()) {
            BleManager.getInstance().notify(bleDevice, bleNotifyJs.getServiceId(),
                    bleNotifyJs.getCharacteristicId(), new BleNotifyCallback() {
                        @Override
                        public void onNotifySuccess() {
                            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 订阅nofity成功");
                            callJsParam("jmDeviceBlueCallback",
                                    new JsCallCodeData(5004, ""));
                        }

                        @Override
                        public void onNotifyFailure(BleException exception) {
                            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 订阅nofity失败");
                            callJsParam("jmDeviceBlueCallback",
                                    new JsCallCodeData(5005, exception.getDescription()));
                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {
                            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS nofity值变化--原始值:" + Arrays.toString(data));
                            String dataStr;
                            // The data type is compared case-insensitively. A null bleType, an
                            // empty type or an unrecognised type all fall back to bleByte2Str.
                            if (bleType != null && !TextUtils.isEmpty(bleType.getDataType())) {
                                if (bleType.getDataType().equalsIgnoreCase("utf8")) {
                                    dataStr = new String(data, StandardCharsets.UTF_8);
                                } else if (bleType.getDataType().equalsIgnoreCase("Hex")) {
                                    dataStr = CommonUtil.bleByte2Str(data);
                                } else if (bleType.getDataType().equalsIgnoreCase("Hex")) {
                                    data = BleDataUtil.Decrypt(data, BleDataUtil.KEY);
                                    dataStr = CommonUtil.bleByte2Str(data);
                                } else if (bleType.getDataType().equalsIgnoreCase("WMUTF8")) {
                                    dataStr = CommonUtil.bleByte2Str(data);
                                } else {
                                    dataStr = CommonUtil.bleByte2Str(data);
                                }
                            } else {
                                dataStr = CommonUtil.bleByte2Str(data);
                            }

                            // Only non-null payloads are forwarded to JS as code 5003.
                            if (data != null) {
                                BleCharacteristicReadCallJs bleCharacteristic = new BleCharacteristicReadCallJs();
                                bleCharacteristic.setValue(dataStr);
                                bleCharacteristic.setCharacteristicId(bleNotifyJs.getCharacteristicId());
                                bleCharacteristic.setServiceId(bleNotifyJs.getServiceId());
                                Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS nofity值变化:" + dataStr);
                                callJsParam("jmDeviceBlueCallback",
                                        new JsCallCodeData(5003, bleCharacteristic));
                            }
                        }
                    });

        } else {
            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 停止订阅nofity");
            BleManager.getInstance().stopNotify(bleDevice, bleNotifyJs.getServiceId(), bleNotifyJs.getCharacteristicId());
            callJsParam("jmDeviceBlueCallback",
                    new JsCallCodeData(5006, ""));
        }
    }


    /**
     * 写入特征值
     */
    private void writeCharacteristics(BleRecvJs bleRecvJs) {
        if (bleRecvJs == null) {
            return;
        }
        String json = bleRecvJs.getData();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        BleCharacteristicWriteRecvJs bleWriteJs = CommonUtil.jsonToBean(json, new TypeToken<BleCharacteristicWriteRecvJs>() {
        });
        if (bleWriteJs == null || TextUtils.isEmpty(bleWriteJs.getDeviceId()) || TextUtils.isEmpty(bleWriteJs.getServiceId())
                || TextUtils.isEmpty(bleWriteJs.getCharacteristicId())) {
            return;
        }

        BleDevice bleDevice = null;
        List<BleDevice> deviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getMac().equals(bleWriteJs.getDeviceId())) {
                bleDevice = deviceList.get(i);
                break;
            }
        }
        if (bleDevice == null) {
            Log.e("JmInteraction", "BLUETOOTH_WRITE_DEVICE_CHARACTERISTICS 设备不存在");
            return;
        }
        // String.getBytes() uses the platform default charset, which is UTF-8 on Android. A value
        // of "AB" is therefore written as the two bytes 0x41 and 0x42.
        byte[] bytes = bleWriteJs.getValue().getBytes();
        // Write results are reported as 6001 on success and 6002 on failure. Both carry empty
        // data.
        BleManager.getInstance().write(bleDevice, bleWriteJs.getServiceId(), bleWriteJs.getCharacteristicId(),
                bytes, true, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.e("JmInteraction", "BLUETOOTH_WRITE_DEVICE_CHARACTERISTICS 写入蓝牙设备Characteristic成功:" + new String(justWrite));
                        callJsParam("jmDeviceBlueCallback",
                                new JsCallResult(6001, "", ""));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Log.e("JmInteraction", "BLUETOOTH_WRITE_DEVICE_CHARACTERISTICS 写入蓝牙设备Characteristic失败");
                        callJsParam("jmDeviceBlueCallback",
                                new JsCallResult(6002, "", ""));
                    }
                });
    }

    /**
     * 读取特征值
     */
    private void readCharacteristics(BleRecvJs bleRecvJs) {
        if (bleRecvJs == null) {
            return;
        }
        String json = bleRecvJs.getData();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        BleCharacteristicReadRecvJs bleReadJs = CommonUtil.jsonToBean(json, new TypeToken<BleCharacteristicReadRecvJs>() {
        });
        if (bleReadJs == null || TextUtils.isEmpty(bleReadJs.getDeviceId()) || TextUtils.isEmpty(bleReadJs.getServiceId())
                || TextUtils.isEmpty(bleReadJs.getCharacteristicId())) {
            return;
        }

        BleDevice bleDevice = null;
        List<BleDevice> deviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getMac().equals(bleReadJs.getDeviceId())) {
                bleDevice = deviceList.get(i);
                break;
            }
        }
        if (bleDevice == null) {
            Log.e("JmInteraction", "BLUETOOTH_READ_DEVICE_CHARACTERISTICS 设备不存在");
            return;
        }

        // Read results are reported as 5001 with the value on success, and as 5002 with null data
        // on failure.
        BleManager.getInstance().read(bleDevice, bleReadJs.getServiceId(), bleReadJs.getCharacteristicId(), new BleReadCallback() {
            @Override
            public void onReadSuccess(byte[] data) {
                BleCharacteristicReadCallJs bleCharacteristic = new BleCharacteristicReadCallJs();
                // The read value goes to JS in Arrays.toString form with signed bytes, for example
                // "[1, -2, 3]". The notify path formats its values with bleByte2Str instead.
                bleCharacteristic.setValue(Arrays.toString(data));
                bleCharacteristic.setCharacteristicId(bleReadJs.getCharacteristicId());
                bleCharacteristic.setServiceId(bleReadJs.getServiceId());
                Log.e("JmInteraction", "BLUETOOTH_READ_DEVICE_CHARACTERISTICS 读取蓝牙设备Characteristic成功");
                callJsParam("jmDeviceBlueCallback",
                        new JsCallResult(5001, "", bleCharacteristic));
            }

            @Override
            public void onReadFailure(BleException exception) {
                Log.e("JmInteraction", "BLUETOOTH_READ_DEVICE_CHARACTERISTICS 读取蓝牙设备Characteristic失败");
                callJsParam("jmDeviceBlueCallback",
                        new JsCallResult(5002, "", null));
            }
        });
    }


    /**
     * Returns the characteristics of one service of a known device. It returns null when the
     * request, its JSON, the device id or the service id is missing, or when the device is not in
     * the list.
     */
    private List<BluetoothGattCharacteristic> getCharacteristics(BleRecvJs bleRecvJs) {
        if (bleRecvJs == null) {
            return null;
        }
        String json = bleRecvJs.getData();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        BleCharacteristicGetRecvJs bleCharacteristicReadJs = CommonUtil.jsonToBean(json,
                new TypeToken<BleCharacteristicGetRecvJs>() {
                });
        if (bleCharacteristicReadJs == null || TextUtils.isEmpty(bleCharacteristicReadJs.getDeviceId())
                || TextUtils.isEmpty(bleCharacteristicReadJs.getServiceId())) {
            return null;
        }

        BleDevice bleDevice = null;
        List<BleDevice> deviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getMac().equals(bleCharacteristicReadJs.getDeviceId())) {
                bleDevice = deviceList.get(i);
                break;
            }
        }
        if (bleDevice == null) {
            Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_SERVICES 设备不存在");
            return null;
        }
        BluetoothGatt bluetoothGatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
        BluetoothGattService gattService =
                bluetoothGatt.getService(UUID.fromString(bleCharacteristicReadJs.getServiceId()));
        List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
        return characteristics;
    }

    /**
     * Returns "" rather than null whenever the request, its JSON or the device id is missing.
     */
    private String getDeviceMac(BleRecvJs bleRecvJs) {
        if (bleRecvJs == null) {
            return "";
        }
        String json = bleRecvJs.getData();
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        BleConnectRecvJs bleConnectRecvJs = CommonUtil.jsonToBean(json, new TypeToken<BleConnectRecvJs>() {
        });
        if (bleConnectRecvJs == null || TextUtils.isEmpty(bleConnectRecvJs.getDeviceId())) {
            return "";
        }
        return bleConnectRecvJs.getDeviceId();
    }

    public void getEngineVersion(String jsCallObject) {
        BaseBean jsCallBace = CommonUtil.jsonToBean(jsCallObject, new TypeToken<BaseBean>() {
        });
        EngineVersion bean = new EngineVersion();
        // The engine version sent to JS is the fixed string "1.2.3".
        bean.version = "1.2.3";
        callJsParam(jsCallBace, bean, true, true);
    }

    /**
     * 是否首次连接
     */
    private boolean getIsFristConnect(BleRecvJs bleRecvJs) {
        String json = bleRecvJs.getData();
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        BleConnectRecvJs bleConnectRecvJs = CommonUtil.jsonToBean(json, new TypeToken<BleConnectRecvJs>() {
        });
        boolean isConnected = bleConnectRecvJs.isFristConnect();
        return isConnected;
    }

    /**
     * Returns null when there is no request, no JSON or no device with the given MAC.
     */
    private BleDevice getBleDevice(BleRecvJs bleRecvJs) {
        if (bleRecvJs == null) {
            return null;
        }
        String json = bleRecvJs.getData();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        BleConnectRecvJs bleConnectRecvJs = CommonUtil.jsonToBean(json, new TypeToken<BleConnectRecvJs>() {
        });

        BleDevice bleDevice = null;
        List<BleDevice> deviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getMac().equals(bleConnectRecvJs.getDeviceId())) {
                bleDevice = deviceList.get(i);
                break;
            }
        }
        return bleDevice;
    }

    /**
     * Connection progress is reported as 3000 (start), 3001 (success), 3002 (failure) and 3005
     * (disconnect). Only 3002 carries data: the device's first-connect flag as the string "true"
     * or "false".
     */
    public void connectBluetoothDevice(String macString, boolean isFristConnect) {
        BleManager.getInstance().connect(macString, isFristConnect, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 开始连接");
                callJsParam("jmDeviceBlueCallback",
                        new JsCallResult(3000, "", ""));
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 连接失败" + bleDevice.isFristConnect());
                callJsParam("jmDeviceBlueCallback",
                        new JsCallResult(3002, "", "" + bleDevice.isFristConnect()));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 连接成功");
                callJsParam("jmDeviceBlueCallback",
                        new JsCallResult(3001, "", ""));
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 断开连接");
                callJsParam("jmDeviceBlueCallback",
                        new JsCallResult(3005, "", ""));
            }
        });
    }

    /**
     * 搜索蓝牙设备
     */
    public void blueToothStartDiscovery(boolean gpsIsOpen) {
        // Without GPS the scan is never started. JS receives 1010 instead.
        if (!gpsIsOpen) {
            callJsParam("jmDeviceBlueCallback",
                    new JsCallCodeData(1010, ""));
            Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY GPS未开启");
            return;
        }
        // Auto-connect is enabled, and the scan stops after 30000 ms, that is 30 seconds.
        // onScanFinished then sends 2001.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(true)
                .setScanTimeOut(30000L)   // 扫描超时时间
                .build();
        // The scan rule has to be installed before scan() so that this timeout applies to the
        // scan.
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                //搜索结束
                Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 搜索蓝牙设备结束");
                callJsParam("jmDeviceBlueCallback",
                        new JsCallCodeData(2001, ""));
            }

            @Override
            public void onScanStarted(boolean success) {
                //开始扫描
                Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 开始搜索蓝牙设备");

            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice result) {
                boolean isFind = false;
                if (result == null) {
                    return;
                }
                BleInfoCallJs bleInfoCallJs = new BleInfoCallJs();
                BleBroadcastBean bleBroadcastBean = ParsedAdUtils.parseData(result.getScanRecord());
                if (bleBroadcastBean != null) {
                    List<UUID> uuids = bleBroadcastBean.getUuids();
                    if(uuids != null && uuids.size() > 0){
                        // Every advertised UUID is copied into this array. The whole array is
                        // attached to the result as soon as any one UUID matches, not just the
                        // matching ones.
                        String[] strArr = new String[uuids.size()];
                        for (int i = 0; i < uuids.size(); i++) {
                            String uuidStr = uuids.get(i).toString().toUpperCase().trim();
                            strArr[i] = uuidStr;
                            // With an empty filter, any device that advertises at least one
                            // service UUID is reported. Devices that advertise no UUIDs never set
                            // isFind, so they are dropped whether or not a filter is set.
                            if(bleScanServices.length <= 0){
                                isFind = true;
                                bleInfoCallJs.setAdvertisServiceUUIDs(strArr);
                                continue;
                            }
                            for (int j = 0; j < bleScanServices.length; j++) {
                                // An empty filter entry matches every UUID. Otherwise this is a
                                // case-sensitive substring test against the upper-cased UUID, so
                                // filter entries must be upper-case. For example, "180D" matches
                                // "0000180D-0000-1000-8000-00805F9B34FB", but "180d" does not.
                                if(bleScanServices[j].isEmpty() || uuidStr.contains(bleScanServices[j].trim())){
                                    isFind = true;
                                    bleInfoCallJs.setAdvertisServiceUUIDs(strArr);
                                    continue;
                                }
                            }
                        }
                    }
                }
                // A device that matches no filter entry is skipped silently, and no callback
                // reaches JS for it.
                if(!isFind){
                    return;
                }

                bleInfoCallJs.setName(TextUtils.isEmpty(result.getName()) ? "" : result.getName().trim());
                bleInfoCallJs.setDeviceId(TextUtils.isEmpty(result.getMac()) ? "" : result.getMac().trim());
                bleInfoCallJs.setRSSI(result.getRssi());
                bleInfoCallJs.setAdvertisData(bleBroadcastBean == null ? "" : bleBroadcastBean.getManufacturer()+"");
                bleInfoCallJs.setLocalName(bleBroadcastBean == null || TextUtils.isEmpty(bleBroadcastBean.getLocalName()) ? "" : bleBroadcastBean.getLocalName().trim());
                bleInfoCallJs.setServiceData(bleBroadcastBean == null || TextUtils.isEmpty(bleBroadcastBean.getServiceData()) ? "" : bleBroadcastBean.getServiceData().trim());

                // Each accepted advertisement is sent on its own as a one-element array under code
                // 2000.
                callJsParam("jmDeviceBlueCallback",
                        new JsCallCodeData(2000, new BleInfoCallJs[]{bleInfoCallJs}));
            }
        });
    }


}
