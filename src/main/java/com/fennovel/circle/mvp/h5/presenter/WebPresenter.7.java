package com.fennovel.circle.mvp.h5.presenter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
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
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.mvp.h5.bean.JsCallCode;
import com.fennovel.circle.mvp.h5.bean.JsCallCodeData;
import com.fennovel.circle.mvp.h5.contract.WebContract;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicGetRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicNotifyRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicReadCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicReadRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleCharacteristicWriteRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleConnectRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleInfoCallJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.bean.BleRecvJs;
import com.fennovel.circle.mvp.h5.jscall.bluetooch.util.BleDataUtil;
import com.fennovel.circle.mvp.h5.jscall.template.bean.TemplateEndPointData;
import com.fennovel.circle.mvp.h5.jscall.template.bean.TemplateEndPointRecvJs;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.CommonUtil;
import com.cyrara.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WebPresenter extends BasePresenter<WebContract.View> implements WebContract.Presenter, SensorEventListener {


    /**
     * 获取物模型列表
     * @param productId
     */
    @Override
    public void getRealListEndPoint(String jsCallAjaxData, String productId) {
        // The request is parsed before the network call, so both callbacks reply to the request
        // that started it.
        final TemplateEndPointRecvJs templateEndPointRecvJs = CommonUtil.jsonToBean(jsCallAjaxData, new TypeToken<TemplateEndPointRecvJs>(){});
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        RetrofitHelper.getApiService()
                .realEndPoint(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<TemplateEndPointData[]>(getRxManager()) {

                    @Override
                    public void onSuccess(ResponseResult<TemplateEndPointData[]> result) {
                        callJsParam(templateEndPointRecvJs, new JsCallCodeData(0, result.getData()), true, true);
                    }

                    @Override
                    public void onException(int CODES) {
                        callJsParam(templateEndPointRecvJs, new JsCallCode(CODES), false, true);
                    }
                });
    }


    /**
     *
     * 订阅特征值的通知监听
     */
    private void nofityCharacteristics(BleRecvJs bleRecvJs) {
        if(bleRecvJs == null) return;
        String jsCallAjaxData = bleRecvJs.getData();

        if(TextUtils.isEmpty(jsCallAjaxData)) return;

        final BleCharacteristicNotifyRecvJs  characteristicRecvJs = CommonUtil.jsonToBean(jsCallAjaxData, new TypeToken<BleCharacteristicNotifyRecvJs>(){});
        // All three ids are required. If any is empty, the method returns without sending anything
        // to the page.
        if(characteristicRecvJs == null || TextUtils.isEmpty(characteristicRecvJs.getDeviceId()) || TextUtils.isEmpty(characteristicRecvJs.getServiceId()) || TextUtils.isEmpty(characteristicRecvJs.getCharacteristicId()))return;

        List<BleDevice> bleDeviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        BleDevice mCurrentBleDevice = null;

        // Only devices already held by the multiple-device controller can be used. The match is an
        // exact, case-sensitive equals on the MAC string.
        for(int i = 0; i< bleDeviceList.size();i++){
            if(bleDeviceList.get(i).getMac().equals(characteristicRecvJs.getDeviceId())){
                mCurrentBleDevice = bleDeviceList.get(i);
                break;
            }
        }

        if(mCurrentBleDevice == null) {
            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 设备不存在");
            return;
        }

        // A true state subscribes and reports 5004 or 5005. A false state unsubscribes and reports
        // 5006.
        if(characteristicRecvJs.isState()) {

            BleManager.getInstance().notify(
                    mCurrentBleDevice,
                    characteristicRecvJs.getServiceId(),
                    characteristicRecvJs.getCharacteristicId(),
                    new BleNotifyCallback() {
                        @Override
                        public void onNotifySuccess() {
                            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 订阅nofity成功");
                            callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5004, ""));
                        }

                        @Override
                        public void onNotifyFailure(BleException exception) {
                            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 订阅nofity失败");
                            callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5005, exception.getDescription()));
                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {
                            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS nofity值变化--原始值:"+ Arrays.toString(data));
                            // For this device type the notified bytes are decrypted before
                            // reporting. If decryption gives null, the check below drops the
                            // change and the page is never told.
                            if(isBlePetTreasure()){
                                data = BleDataUtil.Decrypt(data, BleDataUtil.KEY);
                                Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS nofity值变化--解密后:"+ Arrays.toString(data));
                            }
                            if (data != null) {
                                BleCharacteristicReadCallJs bleCharacteristicReadCallJs = new BleCharacteristicReadCallJs();
                                bleCharacteristicReadCallJs.setValue(CommonUtil.bleByte2Str(data));
                                bleCharacteristicReadCallJs.setCharacteristicId(characteristicRecvJs.getCharacteristicId());
                                bleCharacteristicReadCallJs.setServiceId(characteristicRecvJs.getServiceId());

                                Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS nofity值变化-转16进制:" + CommonUtil.bleByte2Str(data));

                                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5003, bleCharacteristicReadCallJs));
                            }
                        }
                    });
        }else{

            Log.e("JmInteraction", "BLUETOOTH_NOTIFY_DEVICE_CHARACTERISTICS 停止订阅nofity");
            BleManager.getInstance().stopNotify(
                    mCurrentBleDevice,
                    characteristicRecvJs.getServiceId(),
                    characteristicRecvJs.getCharacteristicId());

            // 5006 is sent right after stopNotify returns, without waiting for any confirmation
            // from the device.
            callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5006, ""));
        }
    }

    /**
     * 写入characteristic
     * @param bleRecvJs
     */
    private void writeCharacteristics(BleRecvJs bleRecvJs) {
        if(bleRecvJs == null) return;
        String jsCallAjaxData = bleRecvJs.getData();
        if(TextUtils.isEmpty(jsCallAjaxData)) return;

        final BleCharacteristicWriteRecvJs writeCharacteristicRecvJs = CommonUtil.jsonToBean(jsCallAjaxData, new TypeToken<BleCharacteristicWriteRecvJs>(){});
        if(writeCharacteristicRecvJs == null || TextUtils.isEmpty(writeCharacteristicRecvJs.getDeviceId()) || TextUtils.isEmpty(writeCharacteristicRecvJs.getServiceId()) || TextUtils.isEmpty(writeCharacteristicRecvJs.getCharacteristicId()))return;

        List<BleDevice> bleDeviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        BleDevice mCurrentBleDevice = null;

        for(int i = 0;i<bleDeviceList.size();i++){
            if(bleDeviceList.get(i).getMac().equals(writeCharacteristicRecvJs.getDeviceId())){
                mCurrentBleDevice = bleDeviceList.get(i);
                break;
            }
        }

        if(mCurrentBleDevice == null){
            Log.e("JmInteraction", "BLUETOOTH_WRITE_DEVICE_CHARACTERISTICS 设备不存在");
            return;
        }

        // The page sends the value as a string, which is converted to bytes and, for this device
        // type, encrypted before writing. The same isBlePetTreasure check must guard both this
        // step and the decrypt in onWriteSuccess.
        byte[] bytes = CommonUtil.bleStr2byte(writeCharacteristicRecvJs.getValue());
        if(isBlePetTreasure()){
            bytes = BleDataUtil.Encrypt(bytes, BleDataUtil.KEY);
        }
        BleManager.getInstance().write(
                 mCurrentBleDevice,
                 writeCharacteristicRecvJs.getServiceId(),
                 writeCharacteristicRecvJs.getCharacteristicId(),
                 bytes,
                 true,
                 new BleWriteCallback() {
                     @Override
                     public void onWriteSuccess(int current, int total, byte[] justWrite) {
                         // The bytes reported here are decrypted for this device type before they
                         // are shown to the page. A null result is reported as a failure with code
                         // 6002.
                         byte[] data = justWrite;
                         if(isBlePetTreasure()){
                             data = BleDataUtil.Decrypt(justWrite, BleDataUtil.KEY);
                         }
                         if(data != null){
                             Log.e("JmInteraction", "BLUETOOTH_WRITE_DEVICE_CHARACTERISTICS 写入蓝牙设备Characteristic成功:" + CommonUtil.bleByte2Str(data));
                             callJsParam("jmDeviceBlueCallback", new JsCallCodeData(6001,CommonUtil.bleByte2Str(data)));
                         }else{
                             Log.e("JmInteraction", "BLUETOOTH_WRITE_DEVICE_CHARACTERISTICS 写入蓝牙设备Characteristic失败");
                             callJsParam("jmDeviceBlueCallback", new JsCallCodeData(6002, "data=null"));
                         }
                     }

                     @Override
                     public void onWriteFailure(BleException exception) {
                         Log.e("JmInteraction", "BLUETOOTH_WRITE_DEVICE_CHARACTERISTICS 写入蓝牙设备Characteristic失败");
                         callJsParam("jmDeviceBlueCallback", new JsCallCodeData(6002, exception.getDescription()));
                     }
                 }
         );
    }

    /**
     * 读取Characteristic
     * @param bleRecvJs
     */
    private void readCharacteristics(BleRecvJs bleRecvJs) {
        if(bleRecvJs == null) return;
        String jsCallAjaxData = bleRecvJs.getData();
        if(TextUtils.isEmpty(jsCallAjaxData)) return;

        final BleCharacteristicReadRecvJs characteristicRecvJs = CommonUtil.jsonToBean(jsCallAjaxData, new TypeToken<BleCharacteristicReadRecvJs>(){});
        if(characteristicRecvJs == null || TextUtils.isEmpty(characteristicRecvJs.getDeviceId()) || TextUtils.isEmpty(characteristicRecvJs.getServiceId()) || TextUtils.isEmpty(characteristicRecvJs.getCharacteristicId()))return;

        List<BleDevice> bleDeviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        BleDevice mCurrentBleDevice = null;

        for(int i = 0; i< bleDeviceList.size();i++){
            if(bleDeviceList.get(i).getMac().equals(characteristicRecvJs.getDeviceId())){
                mCurrentBleDevice = bleDeviceList.get(i);
                break;
            }
        }

        if(mCurrentBleDevice == null){
            Log.e("JmInteraction", "BLUETOOTH_READ_DEVICE_CHARACTERISTICS 设备不存在");
            return;
        }

        BleManager.getInstance().read(
                 mCurrentBleDevice,
                 characteristicRecvJs.getServiceId(),
                 characteristicRecvJs.getCharacteristicId(),
                 new BleReadCallback() {
                     @Override
                     public void onReadSuccess(byte[] data) {
                         byte[] readData = data;
                         if(isBlePetTreasure()){
                             readData = BleDataUtil.Decrypt(data, BleDataUtil.KEY);
                         }
                         BleCharacteristicReadCallJs bleCharacteristicReadCallJs = new BleCharacteristicReadCallJs();
                         // The decrypted bytes are converted back to a string, the same form used
                         // for notify values.
                         bleCharacteristicReadCallJs.setValue(CommonUtil.bleByte2Str(readData));
                         bleCharacteristicReadCallJs.setCharacteristicId(characteristicRecvJs.getCharacteristicId());
                         bleCharacteristicReadCallJs.setServiceId(characteristicRecvJs.getServiceId());

                         Log.e("JmInteraction", "BLUETOOTH_READ_DEVICE_CHARACTERISTICS 读取蓝牙设备Characteristic成功");
                         callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5001, bleCharacteristicReadCallJs));
                     }

                     @Override
                     public void onReadFailure(BleException exception) {
                         Log.e("JmInteraction", "BLUETOOTH_READ_DEVICE_CHARACTERISTICS 读取蓝牙设备Characteristic失败");
                         // Unlike write failure, no exception description reaches the page; the
                         // data is null.
                         callJsParam("jmDeviceBlueCallback", new JsCallCodeData(5002, null));
                     }
                 }
         );
    }

    /**
     * 获取某个service所包含的所有characteristic
     */
    private List<BluetoothGattCharacteristic> getCharacteristics(BleRecvJs bleRecvJs) {
        // Returns null for a missing request, unparsable JSON, an empty deviceId or serviceId, or
        // a device that is not in the connected list.
        if(bleRecvJs == null) return null;
        String jsCallAjaxData = bleRecvJs.getData();
        if(TextUtils.isEmpty(jsCallAjaxData)) return null;

        BleCharacteristicGetRecvJs characteristicRecvJs = CommonUtil.jsonToBean(jsCallAjaxData, new TypeToken<BleCharacteristicGetRecvJs>(){});
        if(characteristicRecvJs == null || TextUtils.isEmpty(characteristicRecvJs.getDeviceId()) || TextUtils.isEmpty(characteristicRecvJs.getServiceId()))return null;

        List<BleDevice> bleDeviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        BleDevice mCurrentBleDevice = null;

        for(int i = 0; i< bleDeviceList.size();i++){
            if(bleDeviceList.get(i).getMac().equals(characteristicRecvJs.getDeviceId())){
                mCurrentBleDevice = bleDeviceList.get(i);
                break;
            }
        }

        if(mCurrentBleDevice == null){
            Log.e("JmInteraction", "BLUETOOTH_GET_DEVICE_SERVICES 设备不存在");
            return null;
        }

        // serviceId must be a UUID string, because UUID.fromString throws on any other format. The
        // list returned comes straight from the GATT service.
        List<BluetoothGattCharacteristic> characteristics = BleManager.getInstance().getBluetoothGatt(mCurrentBleDevice).getService(UUID.fromString(characteristicRecvJs.getServiceId())).getCharacteristics();

        return characteristics;
    }


    /**
     * 解析出mac地址
     * @param bleRecvJs
     * @return
     */
    private String getDeviceMac(BleRecvJs bleRecvJs) {
        // Besides returning the id, this installs a scan rule on the shared BleManager, so it also
        // governs later scans and connects until something else calls initScanRule. An empty
        // string means the request was missing, unparsable or had no deviceId, and in that case
        // the rule is left unchanged.
        if(bleRecvJs == null) return "";
        String jsCallAjaxData = bleRecvJs.getData();
        if(TextUtils.isEmpty(jsCallAjaxData)) return "";

        BleConnectRecvJs bleConnectRecvJs = CommonUtil.jsonToBean(jsCallAjaxData, new TypeToken<BleConnectRecvJs>(){});
        if(bleConnectRecvJs == null || TextUtils.isEmpty(bleConnectRecvJs.getDeviceId())) return "";

        // The 1000000 timeout is about 33 times the 30000 used by blueToothStartDiscovery, and
        // autoConnect comes from the page's request.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(bleConnectRecvJs.isAutoConnect())
                .setScanTimeOut(1000000)
                .build();

        BleManager.getInstance().initScanRule(scanRuleConfig);

        return bleConnectRecvJs.getDeviceId();
    }

    private BleDevice getBleDevice(BleRecvJs bleRecvJs) {
        BleDevice mCurrentBleDevice = null;
        if(bleRecvJs == null) return null;
        String jsCallAjaxData = bleRecvJs.getData();
        if(TextUtils.isEmpty(jsCallAjaxData)) return null;

        BleConnectRecvJs bleConnectRecvJs = CommonUtil.jsonToBean(jsCallAjaxData, new TypeToken<BleConnectRecvJs>(){});
        // Unlike the other lookups, an empty deviceId is not rejected here. It simply matches no
        // device, and equals(null) is false, so the result is null.
        if(bleConnectRecvJs == null) return null;

        List<BleDevice> bleDeviceList = BleManager.getInstance().getMultipleBluetoothController().getDeviceList();
        for(int i = 0; i< bleDeviceList.size();i++){
            if(bleDeviceList.get(i).getMac().equals(bleConnectRecvJs.getDeviceId())){
                mCurrentBleDevice = bleDeviceList.get(i);
                break;
            }
        }
        return  mCurrentBleDevice;
    }


    /**
     * Every stage of the connection is reported through jmDeviceBlueCallback, and the page tells
     * the stages apart only by code: 3000 for start, 3001 for success, 3002 for failure and 3005
     * for disconnect.
     */
    public void connectBluetoothDevice(String mac) {
        BleManager.getInstance().connect(mac, false, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 开始连接");
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(3000, ""));
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 连接失败");
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(3002, ""));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 连接成功");
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(3001, ""));
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                Log.e("JmInteraction", "BLUETOOTH_CONNECT_DEVICES 取消连接");
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(3005, ""));
            }
        });
    }

    /**
     * 扫描蓝牙设备
     */
    public void blueToothStartDiscovery(boolean enable) {
        // enable carries the GPS state. When it is false, no scan starts and only 1010 is
        // reported.
        if(!enable){//判断GPS是否开启
            callJsParam("jmDeviceBlueCallback", new JsCallCodeData(1010, ""));
            Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY GPS未开启");
            return;
        }

        // This replaces whatever rule getDeviceMac installed, so its autoConnect setting and long
        // timeout no longer apply once discovery starts.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(30000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
                Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 开始搜索蓝牙设备");
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                // Devices are reported to the page from onScanning, not from here.
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice result) {
                if(result == null){
                    return;
                }
                // A device is reported only if its advertisement parses and lists at least one
                // service UUID that isChoseBle accepts. All others are only logged.
                String[] ImUUIDs =null;
                BleBroadcastBean bleBroadcastBean  = ParsedAdUtils.parseData(result.getScanRecord());
                if(bleBroadcastBean != null){
                    List<UUID> uuids = bleBroadcastBean.getUuids();
                    if(uuids != null && uuids.size() > 0){
                        ImUUIDs = new String[uuids.size()];
                        for(int z=0;z< uuids.size();z++){
                            ImUUIDs[z] = uuids.get(z).toString();
                        }
                    }
                }
                if(ImUUIDs != null&&ImUUIDs.length>0){
                    //服务id匹配
                    if(isChoseBle(ImUUIDs)){
                        // The UUIDs are joined without separators, and only for the log line
                        // below.
                        String ImUUIDs2 = "";
                        for(int j=0;j< ImUUIDs.length;j++){
                                   ImUUIDs2 = ImUUIDs2+ImUUIDs[j];
                        }
                        Log.d("JmInteraction","onScanning:bletag蓝牙类型匹配"+ImUUIDs2+" 名字"+result.getDevice().getName());

                        BleInfoCallJs bleInfo = new BleInfoCallJs();
                        // A null or empty name or MAC becomes an empty string, and any other value
                        // is trimmed.
                        bleInfo.setName(TextUtils.isEmpty(result.getName()) ? "" : result.getName().trim());
                        bleInfo.setDeviceId(TextUtils.isEmpty(result.getMac()) ? "" : result.getMac().trim());
                        bleInfo.setRSSI(result.getRssi());
                        // The manufacturer value is cast to int and sent as decimal text.
                        bleInfo.setAdvertisData(bleBroadcastBean == null ? "" : (int) bleBroadcastBean.getManufacturer()+"");
                        bleInfo.setAdvertisServiceUUIDs(ImUUIDs);
                        bleInfo.setLocalName(bleBroadcastBean != null && !TextUtils.isEmpty(bleBroadcastBean.getLocalName()) ? bleBroadcastBean.getLocalName().trim(): "");
                        bleInfo.setServiceData(bleBroadcastBean != null && !TextUtils.isEmpty(bleBroadcastBean.getServiceData()) ? bleBroadcastBean.getServiceData().trim() : "");

                        Log.e("JmInteraction","BLUETOOTH_START_DISCOVERY:"+bleInfo.toString()+"-------"+(bleBroadcastBean == null ? "" : bleBroadcastBean.toString()));
                        // Each match is sent as a one-element array, so the page gets one callback
                        // per matching scan result rather than a batch.
                        callJsParam("jmDeviceBlueCallback", new JsCallCodeData(2000, new BleInfoCallJs[]{bleInfo}));

                    }else{
                        Log.d("JmInteraction","onScanning:bletag蓝牙不匹配");
                    }
                }else{
                    Log.d("JmInteraction","onScanning:bletag蓝牙等于空");
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Log.e("JmInteraction", "BLUETOOTH_START_DISCOVERY 搜索蓝牙设备结束");
                callJsParam("jmDeviceBlueCallback", new JsCallCodeData(2001, ""));
            }
        });
    }

}
