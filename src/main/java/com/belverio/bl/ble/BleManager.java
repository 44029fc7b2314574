/*
 * Acts as a single shared front end for Android Bluetooth LE. It scans with the legacy
 * LeScanCallback, filters results against BleConfig, and starts and binds BleManagerControlService
 * for connecting, disconnecting and GATT reads, writes and notifications. Android broadcasts and
 * service broadcasts are relayed to a static list of OnBleManagerListener objects. Call
 * getInstance first, then init, which builds the scan callback and timeout runnables, fetches the
 * adapter, starts and binds the service and registers mReceiver. Service-backed methods return
 * empty lists, false or a failure callback until onServiceConnected stores the service. Scan state
 * is shared through isScanning, mDevices and ishavedevice; close unregisters, stops the service
 * and drops the singleton.
 */
package com.belverio.bl.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.belverio.bl.ble.bean.BlDevice;
import com.belverio.bl.ble.bean.BleBroadcastBean;
import com.belverio.bl.ble.common.utils.BleConfig;
import com.belverio.bl.ble.common.utils.Dbug;
import com.belverio.bl.ble.common.utils.TypeConvert;
import com.belverio.bl.ble.common.utils.VersionTool;
import com.belverio.bl.ble.listener.OnBleManagerListener;
import com.belverio.bl.ble.menggou.utils.CmdUtls;
import com.fennovel.ble.utils.ParsedAdUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BleManager {
    private static final String TAG = Dbug.getHeadStr();
    /**
     * Cleared by relase, so the next getInstance after close builds a fresh manager.
     */
    private static BleManager uniqueInstance;
    /**
     * Set by connect only when the service is bound, just before the service's connect call.
     */
    public String currentAdrress;
    protected Intent mBtServiceIntent = null;
    protected BluetoothAdapter mBtAdapter = null;
    protected BluetoothDevice mCurrentDevice;
    private Context mAppContext;
    private BleManagerControlService mBluetoothLeService = null;
    private ArrayList<BlDevice> mDevices = null;
    /**
     * Stays null until init runs; searchDevice and cancelDiscovery pass it to the adapter, so init
     * must come first.
     */
    public BluetoothAdapter.LeScanCallback mLeScanCallback;
    private boolean isScanning = false;
    /**
     * Static and created only together with a new instance in getInstance, so listeners added
     * before close are lost once a new instance is made.
     */
    private static List<OnBleManagerListener> mListOnBleManagerListener;
    /**
     * Becomes true when any scanned device passes the getDevice filter; temRunnable reports a scan
     * timeout only while it is still false.
     */
    private boolean ishavedevice = false;


    public BluetoothAdapter getmBtAdapter() {
        return mBtAdapter;
    }

    /**
     * Created in the constructor with the no-argument Handler constructor, so it runs on the
     * looper of the thread that first calls getInstance. Each message's what is forwarded to every
     * listener as a command-timeout code; the scan timeout runnables are posted here too.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                mListOnBleManagerListener.get(i).cmdTimeTimeOut(msg.what);
            }
        }
    };

    /**
     * Returns false and sets nothing up below Android 4.3 as judged by VersionTool; otherwise it
     * always returns true, even when no adapter is found.
     */
    public boolean init() {
        if (VersionTool.isUnder4_3()) {
            return false;
        }
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi,
                                 byte[] scanRecord) {
                // Deduplicates by address against mDevices, so each address is handled once per
                // scan until searchDevice clears the list.
                if (!checkAddressExist(new BlDevice(device.getAddress()))) {
                    getBlDevice(device, rssi, scanRecord);
                }
            }
        };
        /**
         * 初始化
         */
        Log.i(TAG, "BTManager new");
        mBtAdapter = getBluetoothAdapter();
        // Posted by searchDevice, it reports scanTimeOut only when no device has passed the
        // filter, and it leaves the scan running.
        temRunnable = new Runnable() {

            @Override
            public void run() {
                if (!ishavedevice) {
                    for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                        mListOnBleManagerListener.get(i).scanTimeOut();
                    }
                }

            }
        };
        // Posted by scanLeDevice(true), it reports a timeout only when no device at all was seen,
        // even if it was filtered out, and then stops the scan. When both reads of getScanTimeout
        // return the same value, it is queued before temRunnable, runs first, and its
        // cancelDiscovery removes temRunnable.
        temCanselScaneRunnable = new Runnable() {

            @Override
            public void run() {
                if (mDevices == null || mDevices.size() == 0) {
                    for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                        mListOnBleManagerListener.get(i).scanTimeOut();
                    }
                }
                cancelDiscovery();

            }
        };
        // The intent must exist before startConnectBtService uses it, and registerBluetooth needs
        // mAppContext, which the constructor set.
        mBtServiceIntent = new Intent(mAppContext, BleManagerControlService.class);
        startConnectBtService();
        registerBluetooth(new IntentFilter());
        isScanning = false;
        Log.d(TAG, "acsUtility 1");
        // A missing adapter is only logged; isEnabled and isBluetoothOpen then return false.
        if (mBtAdapter == null) {
            Log.d(TAG, "error,mBtAdapter == null");
        }
        return true;
    }

    /**
     * Builds a BlDevice from one scan result and parses the raw advertising record with
     * ParsedAdUtils. The device is added to mDevices before filtering, so an address rejected by
     * the filter is still suppressed for the rest of the scan.
     */
    private void getBlDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        BlDevice blDevice = new BlDevice();
        //1.设备地址
        blDevice.deviceId = device.getAddress();
        //2.设备名称
        blDevice.name = device.getName();
        //5.设备信号强度
        blDevice.RSSI = rssi;
        //6.设备的广播包内容
        BleBroadcastBean data = ParsedAdUtils.parseData(scanRecord);
        // String concatenation turns a null manufacturer or uuids value into the text "null", not
        // a null field.
        blDevice.advertisData = data.manufacturer + "";
        blDevice.advertisServiceUUIDs = data.uuids + "";
        blDevice.serviceData = data.serviceData;
        if (mDevices == null) {
            mDevices = new ArrayList<>();
        }
        mDevices.add(blDevice);
        getDevice(blDevice);
    }

    /**
     * Not synchronized; the check-then-create relies on callers using a single thread.
     */
    public static BleManager getInstance(Context application) {
        if (uniqueInstance == null) {
            uniqueInstance = new BleManager(application);
            mListOnBleManagerListener = new ArrayList<>();
        }
        return uniqueInstance;
    }

    /**
     * Only the application context is kept, so an Activity passed in is not retained; below 4.3
     * mAppContext stays null.
     */
    private BleManager(Context application) {
        if (VersionTool.isUnder4_3()) {
            return;
        } else
            mAppContext = application.getApplicationContext();
    }

    /**
     * Starting before binding keeps the service running independently of the binding. The bind
     * completes asynchronously through mConn, so mBluetoothLeService is still null when this
     * returns.
     */
    private synchronized int startConnectBtService() {
        if (VersionTool.isUnder4_3()) {
            return -1;
        }
        mAppContext.startService(mBtServiceIntent);
        mAppContext.bindService(mBtServiceIntent, mConn, Context.BIND_AUTO_CREATE);
        return 1;
    }

    /**
     * Unbinds before stopping; an exception such as unbinding when not bound is logged and
     * swallowed, so close can proceed.
     */
    private int stopConnectBtService() {
        if (VersionTool.isUnder4_3()) {
            return -1;
        }
        try {
            mAppContext.unbindService(mConn);
            mAppContext.stopService(mBtServiceIntent);
        } catch (Exception e) {
            Dbug.d("BleManager", "Exception:" + e.toString());
        }
        return 1;
    }

    /**
     * Returns 1 even when the service is not yet bound; in that case listeners get
     * connectionFailed(false) instead. It returns -1 only below 4.3 or when the service call
     * throws. The real outcome arrives later as a broadcast handled in mReceiver.
     */
    public int connect(String address) {
        if (VersionTool.isUnder4_3()) {
            return -1;
        }
        try {
            if (mBluetoothLeService != null) {
                currentAdrress = address;
                mBluetoothLeService.connect(address);
            } else {
                Dbug.d("BleManager", "mBluetoothLeService.connect"
                        + "  else mBluetoothLeService null");
                for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                    mListOnBleManagerListener.get(i).connectionFailed(false);
                }
            }
        } catch (Exception e) {
            Dbug.d(this.getClass().getSimpleName(), "==connect==false==Exception e==" + e);
            return -1;
        }


        return 1;
    }

    /**
     * 手动断开连接
     */
    public int disconnect(String address) {
        // The address is ignored; the single bound connection is dropped.
        return disconnect();
    }

    /**
     * 手动断开连接
     */
    public int disconnect() {
        // Returns 1 whether or not the service is bound.
        if (VersionTool.isUnder4_3()) {
            return -1;
        }
        try {
            if (mBluetoothLeService != null)
                mBluetoothLeService.disconnect();
        } catch (Exception e) {
            Dbug.d("cancelConnectBt", "=此异常可忽略,用于扫描前断开蓝牙色设备,以防外部调用没有断开蓝牙连接"
                    + "==disconnect==Exception==" + e);
        }
        return 1;
    }

    /**
     * Only nulls references; the listener list and registered receivers are untouched here.
     */
    private void relase() {
        mBtAdapter = null;
        uniqueInstance = null;
        mAppContext = null;
        mBluetoothLeService = null;
        mBtServiceIntent = null;

    }

    /**
     * The order matters: the receiver is unregistered and the service stopped while mAppContext is
     * still set, because relase nulls it afterwards.
     */
    public int close() {
        if (VersionTool.isUnder4_3()) {
            return -1;
        }
        Dbug.d("BleManager", "close");
        unregisterBluetooth();
        stopConnectBtService();
        relase();
        return 1;
    }

    public boolean isEnabled() {
        if (mBtAdapter != null) {
            return mBtAdapter.isEnabled();
        } else {
            return false;
        }
    }

    public boolean isScanning() {
        return isScanning;
    }

    /**
     * True only when the adapter is on and in classic connectable-discoverable mode; this is
     * unrelated to the LE scan tracked by isScanning.
     */
    public boolean isDiscovery() {
        if (!mBtAdapter.isEnabled()) {
            return false;
        }

        if (mBtAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE) {
            return false;
        }
        return mBtAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;

    }

    /**
     * The adapter's enable only starts the switch; the final state arrives as ACTION_STATE_CHANGED
     * in mReceiver.
     */
    public boolean enable() {
        return mBtAdapter.enable();
    }

    public boolean disable() {
        return mBtAdapter.disable();
    }


    public Context getContext() {
        return mAppContext;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Non-empty data is decoded with CmdUtls.deCode and broadcast as hex text plus the decoded
     * string, and each listener gets the decoded String. Null or empty data sends "null" extras
     * under a second action and notifies no listener.
     */
    private void dealWithReturnData(byte[] rawdata) {
        if (rawdata != null && rawdata.length > 0) {
            byte[] data = rawdata;
            String str = CmdUtls.deCode(data);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("data1", TypeConvert.bytesToHexString(rawdata));
            intent.putExtra("data2", str);
            intent.putExtra("data3", "data3");
            intent.setAction("com.scott.sayhi"); // action与接收器相同
            mAppContext.sendBroadcast(intent); // 发送广播
            for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                mListOnBleManagerListener.get(i).getData(str);
            }
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("data1", "null");
            intent.putExtra("data2", "null");
            intent.setAction("com.scott.sayhi2"); // action与接收器相同
            mAppContext.sendBroadcast(intent); // 发送广播
        }
    }



    /**
     * Casting to LocalBinder works only for a service in the same process. The service reference
     * is kept even when initialize returns false.
     */
    private final ServiceConnection mConn = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            mBluetoothLeService = ((BleManagerControlService.LocalBinder) rawBinder).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
            }
        }

        public void onServiceDisconnected(ComponentName classname) {
            // Makes the wrapper methods fall back to empty lists or false.
            mBluetoothLeService = null;
        }
    };


    /**
     * Adds the actions to the caller's filter, and init passes a fresh one. mReceiver's
     * discovery-started branch runs only if the caller's filter already holds that action. On
     * Android 13 and later the receiver is registered as not exported.
     */
    public void registerBluetooth(IntentFilter filter) {
        Log.i(TAG, "registerBluetooth()");

        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("ACTION_GATT_CONNECT_FAILURE");
        filter.addAction("ACTION_GATT_CONNECT_FAILURE_TIME_OUT");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mAppContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);    //注册ACTION广播过滤器，启动监听
        } else {
            mAppContext.registerReceiver(mReceiver, filter);    //注册ACTION广播过滤器，启动监听
        }
    }

    /**
     * Unregistering a receiver that is not registered throws; it is logged and ignored so close
     * can still run.
     */
    public void unregisterBluetooth() {

        try {
            mAppContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            Dbug.d("BleManager", "Exception:" + e.toString());
        }
    }

    /**
     * Clears mDevices even when a scan is already running and false is returned, so addresses seen
     * before are reported again. A configured service UUID list restricts the scan to matching
     * advertisers. Listeners get startScanDevice before the adapter call.
     */
    public boolean searchDevice() {
        mDevices = null;
        if (!isScanning) {
            for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                mListOnBleManagerListener.get(i).startScanDevice();
            }
            ishavedevice = false;
            UUID[] serviceUuids = BleConfig.getInstance().getServiceUuids();
            if (serviceUuids != null) {
                mBtAdapter.startLeScan(serviceUuids, mLeScanCallback);
            } else {
                mBtAdapter.startLeScan(mLeScanCallback);
            }
            getHandler().postDelayed(temRunnable, BleConfig.getInstance().getScanTimeout());
            isScanning = true;
            return true;
        } else {
            return false;
        }
    }


    /**
     * Both runnables are built in init and are null before it.
     */
    private Runnable temRunnable;//扫描超时回调
    private Runnable  temCanselScaneRunnable;//超时取消扫描回调
    /**
     * Disconnects first so a scan never runs beside an open connection. When a scan is already
     * running, searchDevice returns false but another cancel runnable is still queued. It returns
     * 1 in both branches.
     */
    public int scanLeDevice(boolean enable) {
        if (VersionTool.isUnder4_3()) {
            return -1;
        }

        if (enable) {
            disconnect();
            getHandler().postDelayed(temCanselScaneRunnable, BleConfig.getInstance().getScanTimeout());
            searchDevice();
        } else {
            cancelDiscovery();
        }

        return 1;
    }

    /**
     * Removes both pending runnables so no stale timeout fires into a later scan. Listeners get
     * endScanDevice even when no scan was running.
     */
    public boolean cancelDiscovery() {


        mHandler.removeCallbacks(temCanselScaneRunnable);
        mHandler.removeCallbacks(temRunnable);
        isScanning = false;
        mBtAdapter.stopLeScan(mLeScanCallback);
        for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
            mListOnBleManagerListener.get(i).endScanDevice();
        }
        return true;
    }

    /**
     * Needs mAppContext, so it works only after the constructor ran above 4.3.
     */
    public BluetoothAdapter getBluetoothAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) getContext()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        return bluetoothManager.getAdapter();
    }


    /**
     * A linear search on deviceId, run once for every scan callback.
     */
    public boolean checkAddressExist(BlDevice blDevice) {

        if (mDevices == null) {
            return false;
        } else {
            for (BlDevice mDevice : mDevices) {
                if (mDevice.deviceId.equals(blDevice.deviceId)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns null, not an empty list, when no device is bonded; the getState result is not used.
     */
    public List<BluetoothDevice> getBondDevices() {

        mBtAdapter.getState();
        Set<BluetoothDevice> bondedDevices = mBtAdapter.getBondedDevices();
        List<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();
        if (bondedDevices.size() == 0) {
            return null;
        } else {
            Iterator<BluetoothDevice> it = bondedDevices.iterator();

            while (it.hasNext()) {
                bluetoothDevices.add((BluetoothDevice) it.next());
            }
            return bluetoothDevices;
        }

    }

    /**
     * 通用设备扫描回调
     */
    public int getDevice(BlDevice blDevice) {
        if (VersionTool.isUnder4_3()) {
            return -1;
        }
        if (blDevice == null) {
            return 1;
        }
        Dbug.d("BleManager==getDevice", "搜索到设备,开始过滤:" + blDevice.name);

        //1,没有设置过滤条件的情况,返回所有设备
        if (TextUtils.isEmpty(BleConfig.getInstance().getmDeviceMac() ) && (BleConfig.getInstance().getmDeviceNames() == null || BleConfig.getInstance().getmDeviceNames().length < 1)) {
            ishavedevice = true;
            for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                mListOnBleManagerListener.get(i).searchBleDevice(blDevice);
            }
            return 1;

        }
        //2.如果设置过滤MAC,过滤得到的设备与包含此MAC的比较,如果设置了过滤Mac,则忽略名称过滤
        if (!TextUtils.isEmpty(BleConfig.getInstance().getmDeviceMac())) {
            if (BleConfig.getInstance().getmDeviceMac().equals(blDevice.deviceId)) { //获取到想要的设备
                ishavedevice = true;
                for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                    mListOnBleManagerListener.get(i).searchBleDevice(blDevice);
                }
            }
            return 1;
        }
        //3.过滤蓝牙名称
        if (BleConfig.getInstance().getmDeviceNames() == null || BleConfig.getInstance().getmDeviceNames().length < 1) {
            return 1;
        }
        String[] deviceNames = BleConfig.getInstance().getmDeviceNames();
        // 不为空，不为0
        if (deviceNames.length > 0) {
            String deviceName = deviceNames[0];
            // Example with names {"BL","Pro"}: in fuzzy mode "MyPro-1" matches by containing
            // "Pro". In exact mode only "BL" is compared, ignoring case, so "bl" matches and "Pro"
            // never does.
            if (BleConfig.getInstance().ismFuzzy()) {
                // 模糊匹配
                boolean matched = false;
                for (String name : deviceNames) {
                    // Null names on either side are skipped; the loop does not break, but the
                    // result is the same.
                    if (blDevice.name != null && name != null && blDevice.name.contains(name)) {
                        matched = true;
                    }
                }
                if (matched) {
                    ishavedevice = true;
                    for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                        mListOnBleManagerListener.get(i).searchBleDevice(blDevice);
                    }
                }
            } else {
                // 确切匹配

                if (deviceName.equalsIgnoreCase(blDevice.name)) {
                    ishavedevice = true;
                    for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                        mListOnBleManagerListener.get(i).searchBleDevice(blDevice);
                    }
                }
            }
            return 1;
        }
        return 1;
    }

    /**
     * Duplicate registrations are ignored; listeners are called in registration order by every
     * dispatch loop.
     */
    public void addOnBleManagerListener(OnBleManagerListener onBleManagerListener) {

        if (mListOnBleManagerListener != null && !mListOnBleManagerListener.contains(onBleManagerListener)) {
            mListOnBleManagerListener.add(onBleManagerListener);
        }
    }

    public void removeOnBleManagerListener(OnBleManagerListener onBleManagerListener) {
        if (mListOnBleManagerListener != null && mListOnBleManagerListener.contains(onBleManagerListener)) {
            mListOnBleManagerListener.remove(onBleManagerListener);
        }
    }

    /**
     * 蓝牙开关打开且不在扫描状态
     */
    public boolean isBluetoothOpen() {
        // isDiscovering reflects the adapter's own discovery state, which is separate from the
        // isScanning flag kept here.
        return mBtAdapter != null && mBtAdapter.isEnabled() && !mBtAdapter.isDiscovering();
    }

    public boolean isSurportBle() {
        return !VersionTool.isUnder4_3();
    }


    /**
     * 连接上的设备
     */
    public List<BluetoothDevice> getConnectedDevices() {
        // A new empty list, not null, when the service is not bound, so callers can iterate
        // without checking.
        if (mBluetoothLeService == null) {
            return new ArrayList<BluetoothDevice>();
        }
        return mBluetoothLeService.getConnectedDevices();
    }

    /**
     * 服务列表
     */
    public List<BluetoothGattService> getBluetoothGattServices() {
        if (mBluetoothLeService == null) {
            return new ArrayList<BluetoothGattService>();
        }
        return mBluetoothLeService.getSupportedGattServices();
    }

    /**
     * 特征列表
     *
     * @param uuid 服务id
     */
    public List<BluetoothGattCharacteristic> getBluetoothCharacteristics(UUID uuid) {
        if (mBluetoothLeService == null) {
            return new ArrayList<BluetoothGattCharacteristic>();
        }
        return mBluetoothLeService.getBluetoothCharacteristics(uuid);
    }

    /**
     * 读 Characteristic 内容
     *
     * @param characteristic 特征
     * @return 成功
     */
    public boolean readBLECharacteristicValue(BluetoothGattCharacteristic characteristic) {
        // Returns false when the service is not bound; otherwise the service's result is returned.
        if (this.mBluetoothLeService != null) {
            return this.mBluetoothLeService.readBLECharacteristicValue(characteristic);
        }
        return false;
    }

    /**
     * 写 Characteristic 内容
     *
     * @param characteristic 特征
     * @param value          要写入的内容
     * @return 成功
     */
    public boolean writeBLECharacteristicValue(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (this.mBluetoothLeService != null) {
            return this.mBluetoothLeService.writeBLECharacteristicValue(characteristic, value);
        }

        return false;
    }

    /**
     * 开启 Characteristic 的通知或指示
     *
     * @param bluetoothGattCharacteristic 特征
     * @return 成功
     */
    public boolean enableCharacteristicNotify(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        // Enables notifications when the characteristic supports notify and indications when it
        // supports indicate, trying both if both are set. The result is true if either succeeded;
        // it is false for a null characteristic, an unbound service or neither property.
        boolean isEnableNotification = false;
        boolean isEnableIndication = false;
        if ((this.mBluetoothLeService != null) && (bluetoothGattCharacteristic != null)) {

            if (bluetoothGattCharacteristic != null && (bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                isEnableNotification = mBluetoothLeService.enableCharacteristicNotify(bluetoothGattCharacteristic);
            }
            if (bluetoothGattCharacteristic != null && (bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                isEnableIndication = mBluetoothLeService.enableCharacteristicIndicate(bluetoothGattCharacteristic);
            }
        }
        return isEnableNotification || isEnableIndication;
    }

    /**
     * 关闭 Characteristic 的通知
     *
     * @param bluetoothGattCharacteristic 特征
     * @return 成功
     */
    public boolean disableCharacteristicNotify(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        // Returns false when the service is not bound or the characteristic is null.
        if ((this.mBluetoothLeService != null) && (bluetoothGattCharacteristic != null)) {

            return mBluetoothLeService.disableCharacteristicNotify(bluetoothGattCharacteristic);

        }
        return false;
    }

    /**
     * Maps each broadcast action to listener callbacks. Adapter actions come from Android, and the
     * GATT ones come from the service using the action strings registered in registerBluetooth.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        -1);
                // Only the final STATE_OFF and STATE_ON are reported; the turning states and a
                // missing extra, read as -1, are ignored.
                switch (state) {
                    case BluetoothAdapter.STATE_TURNING_OFF:

                        break;
                    case BluetoothAdapter.STATE_OFF:
                        for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                            mListOnBleManagerListener.get(i).bluetoothOff();
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:

                        break;
                    case BluetoothAdapter.STATE_ON:
                        for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                            mListOnBleManagerListener.get(i).bluetoothOn();
                        }
                        break;
                }
            } else if (action.equals(BluetoothDevice.ACTION_FOUND)) {

            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                    mListOnBleManagerListener.get(i).startScanDevice();
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                    mListOnBleManagerListener.get(i).endScanDevice();
                }
            } else if (action.equals("com.example.bluetooth.le.ACTION_GATT_CONNECTED")) {
                for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                    mListOnBleManagerListener.get(i).connectionSuccess();
                }
                Dbug.d("BleManager", "====mReceiver=ACTION_GATT_CONNECTED=");
            } else if (action
                    .equals("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED")) {
                Dbug.d("BleManager", "====mReceiver=ACTION_GATT_DISCONNECTED=");

                for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                    // Passes the service's isHandDisconnect flag so listeners can tell a
                    // disconnect requested through disconnect from other disconnects.
                    mListOnBleManagerListener.get(i).disconnect(mBluetoothLeService.isHandDisconnect());
                }
                Dbug.d("==BleManager==", "是否手动断开:" + mBluetoothLeService.isHandDisconnect());
            } else if (action
                    .equals("ACTION_GATT_CONNECT_FAILURE")) {
                Dbug.d("BleManager", "====mReceiver=ACTION_GATT_CONNECT_FAILURE=");
                for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                    mListOnBleManagerListener.get(i).connectionFailed(false);
                }
                Dbug.d("==BleManager==", "连接失败==");

            } else if (action.equals("ACTION_GATT_CONNECT_FAILURE_TIME_OUT")) {
                Dbug.d("BleManager", "====mReceiver=ACTION_GATT_CONNECT_FAILURE_TIME_OUT=");
                // The true argument marks a timeout, unlike the plain failure branch above, which
                // passes false.
                for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                    mListOnBleManagerListener.get(i).connectionFailed(true);
                }
                Dbug.d("==BleManager==", "连接超时==");
            } else if (action
                    .equals("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")) {
                byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                String uuid_service = intent.getStringExtra("UUID_SERVICE");
                String uuid_characteristic = intent.getStringExtra("UUID_CHARACTERISTIC");
                String device_mac = intent.getStringExtra("DEVICE_MAC");
                // Order is hex payload, service UUID, characteristic UUID, then device MAC.
                // Listeners receive the String[] overload of getData, not the String one used by
                // dealWithReturnData.
                String[] dataForresult = {TypeConvert.bytesToHexString(data), uuid_service, uuid_characteristic, device_mac};
                Dbug.d("==BleManager==", "收到数据==" + TypeConvert.bytesToHexString(data));
                for (int i = 0; i < mListOnBleManagerListener.size(); i++) {
                    mListOnBleManagerListener.get(i).getData(dataForresult);
                }
            }
        }
    };
}
