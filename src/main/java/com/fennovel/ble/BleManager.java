/*
 * Single shared entry point that owns the Bluetooth adapter, the current scan and a
 * MultipleBluetoothController of connections. init must run first: until it does, adapter and
 * controller stay null, so scan reports onScanStarted(false) and connect reports onConnectFail.
 * During a scan each advertisement is posted to the main looper, reported through onLeScan, and
 * reported once per MAC through onScanning; cancelScan, called directly or by the scan-rule
 * time-out, hands the collected list to onScanFinished. connect builds a new BleBluetooth on each
 * call, and notify, read and write reach only a BleBluetooth that the controller holds and that
 * reports itself connected.
 */
package com.fennovel.ble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.fennovel.ble.bluetooth.BleBluetooth;
import com.fennovel.ble.bluetooth.MultipleBluetoothController;
import com.fennovel.ble.callback.BleGattCallback;
import com.fennovel.ble.callback.BleNotifyCallback;
import com.fennovel.ble.callback.BleReadCallback;
import com.fennovel.ble.callback.BleScanCallback;
import com.fennovel.ble.callback.BleWriteCallback;
import com.fennovel.ble.data.BleDevice;
import com.fennovel.ble.exception.BleException;
import com.fennovel.ble.scan.BleScanRuleConfig;
import com.fennovel.ble.utils.BleLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's BLE entry point over android.bluetooth: scan (one report per device, ended by the
 * scan rule's time-out or cancelScan), connect by MAC, and notify / read / write on a connected
 * device. Callbacks arrive on the main thread.
 */
@SuppressLint("MissingPermission")
public class BleManager {
    /**
     * Eager singleton, so the settings below are shared by every caller.
     */
    private static final BleManager instance = new BleManager();

    /**
     * Main-looper handler: the scan time-out and every posted advertisement run here, which is
     * where scanCallback and scanResults are read and changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application context;
    private BluetoothAdapter adapter;
    private MultipleBluetoothController controller;
    /**
     * Default rule: autoConnect false and a 10000 ms scan.
     */
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    /**
     * Bytes per packet when write is called with split true; with 20, a 45-byte write goes out as
     * 20, 20 and 5 bytes.
     */
    private int splitWriteNum = 20;
    /**
     * Retry settings are passed to BleBluetooth.connect; with 0 retries, a drop before the
     * connection is ready fails the connect at once.
     */
    private int reConnectCount = 0;
    private long reConnectInterval = 5000;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    /**
     * Non-null only while a scan runs, and it doubles as the busy flag that makes scan refuse a
     * second caller.
     */
    private BleScanCallback scanCallback;
    /**
     * Devices of the current scan, one per MAC, cleared at the start of each scan.
     */
    private final List<BleDevice> scanResults = new ArrayList<>();

    public static BleManager getInstance() {
        return instance;
    }

    /** True when the phone has BLE and a Bluetooth adapter. */
    public boolean init(Application app) {
        // Only the first non-null Application is kept; later calls never replace the context or
        // the controller.
        if (context == null && app != null) {
            context = app;
            controller = new MultipleBluetoothController(app);
        }
        // Must follow the block above, because isSupportBle needs context; the adapter is looked
        // up only once.
        if (context != null && adapter == null && isSupportBle()) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = manager == null ? null : manager.getAdapter();
        }
        return adapter != null;
    }

    public BleManager enableLog(boolean enable) {
        BleLog.isPrint = enable;
        return this;
    }

    /**
     * Non-positive values are ignored, so setSplitWriteNum(0) keeps the previous size.
     */
    public BleManager setSplitWriteNum(int num) {
        if (num > 0) splitWriteNum = num;
        return this;
    }

    /**
     * Negative values clamp to 0.
     */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = Math.max(0, count);
        reConnectInterval = Math.max(0, interval);
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        if (time > 0) connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        if (timeout > 0) operateTimeout = timeout;
        return this;
    }

    /**
     * A null config is ignored; the rule is read at each scan start and at each connect
     * (autoConnect).
     */
    public void initScanRule(BleScanRuleConfig config) {
        if (config != null) scanRule = config;
    }

    public boolean isSupportBle() {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public MultipleBluetoothController getMultipleBluetoothController() {
        return controller;
    }

    public void scan(BleScanCallback callback) {
        // A null callback is ignored without any report.
        if (callback == null) return;
        // Refused while Bluetooth is off, before init, or while another scan runs; the running
        // scan keeps its own callback.
        if (!isBlueEnable() || scanCallback != null) {
            callback.onScanStarted(false);
            return;
        }
        scanResults.clear();
        scanCallback = callback;
        boolean started = adapter.startLeScan(leScanCallback);
        callback.onScanStarted(started);
        // On a failed start the busy flag is cleared so a later scan can try again; no time-out is
        // posted.
        if (!started) {
            scanCallback = null;
            return;
        }
        // The time-out only calls cancelScan, so the end of the scan is reported the same way as a
        // manual cancel.
        handler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
    }

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Posting moves all the work onto the main thread, where cancelScan also clears
            // scanCallback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Read inside the posted runnable, so an advertisement still queued after
                    // cancelScan is dropped.
                    BleScanCallback callback = scanCallback;
                    if (callback == null || device == null) return;
                    BleDevice bleDevice = new BleDevice(device, rssi, scanRecord);
                    // onLeScan fires for every advertisement, repeats included; the MAC check then
                    // keeps only the first: one device seen three times gives three onLeScan
                    // calls, one onScanning call and one list entry holding the first RSSI.
                    callback.onLeScan(bleDevice);
                    for (BleDevice seen : scanResults) {
                        if (seen.getMac().equals(bleDevice.getMac())) return;
                    }
                    scanResults.add(bleDevice);
                    callback.onScanning(bleDevice);
                }
            });
        }
    };

    /** Stops a running scan; its callback gets the devices found. */
    public void cancelScan() {
        // Removed first so a manual cancel leaves no pending time-out to fire later.
        handler.removeCallbacks(scanTimeout);
        BleScanCallback callback = scanCallback;
        // No scan running: nothing happens, so repeated calls and destroy without a scan are
        // no-ops.
        if (callback == null) return;
        // Cleared before stopping so queued advertisements are dropped and a new scan may be
        // started from inside onScanFinished.
        scanCallback = null;
        if (adapter != null) adapter.stopLeScan(leScanCallback);
        // A copy, so clearing scanResults at the next scan does not change the list already handed
        // out.
        callback.onScanFinished(new ArrayList<>(scanResults));
    }

    /**
     * isFristConnect is kept on the BleDevice the callbacks get, so the caller can tell a first
     * connect from a reconnect. The scan rule's autoConnect decides the system auto-connect.
     */
    public BleGattCallback connect(String mac, boolean isFristConnect, BleGattCallback callback) {
        // checkBluetoothAddress wants upper-case hex in colon-separated form, so a lower-case MAC
        // counts as invalid here.
        boolean valid = isBlueEnable() && mac != null && BluetoothAdapter.checkBluetoothAddress(mac);
        // For invalid input the wrapped device is null, so the failure callback gets a BleDevice
        // whose getMac() is null.
        BleDevice device = new BleDevice(valid ? adapter.getRemoteDevice(mac) : null, 0, null);
        device.setFristConnect(isFristConnect);
        if (!valid) {
            if (callback != null) callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_OTHER,
                    "Bluetooth not enable or mac invalid!"));
            return callback;
        }
        // The new connection enters the controller only after services are discovered, so
        // isConnected(mac) stays false while it connects.
        BleBluetooth bluetooth = controller.buildConnecting(device);
        // autoConnect from the scan rule applies to the first attempt only; BleBluetooth retries
        // with false.
        bluetooth.connect(context, scanRule.isAutoConnect(), callback, reConnectCount,
                reConnectInterval, connectOverTime, operateTimeout);
        return callback;
    }

    public boolean isConnected(String mac) {
        BleBluetooth b = controller == null ? null : controller.get(mac);
        return b != null && b.isConnected();
    }

    public boolean isConnected(BleDevice device) {
        return device != null && isConnected(device.getMac());
    }

    public void disconnect(BleDevice device) {
        // Only registered connections are reached; BleBluetooth.disconnect marks the drop as
        // app-requested, so onDisConnected gets true.
        BleBluetooth b = device == null || controller == null ? null : controller.get(device.getMac());
        if (b != null) b.disconnect();
    }

    public void disconnectAllDevice() {
        // Iterates a list the controller builds anew, not the controller's map itself.
        for (BleDevice device : getAllConnectedDevice()) {
            disconnect(device);
        }
    }

    public List<BleDevice> getAllConnectedDevice() {
        return controller == null ? new ArrayList<BleDevice>() : controller.getDeviceList();
    }

    public BluetoothGatt getBluetoothGatt(BleDevice device) {
        BleBluetooth b = device == null || controller == null ? null : controller.get(device.getMac());
        return b == null ? null : b.getBluetoothGatt();
    }

    /**
     * Null for a null device, before init, for an unregistered MAC, or for a connection that is no
     * longer connected.
     */
    private BleBluetooth connection(BleDevice device) {
        BleBluetooth b = device == null || controller == null ? null : controller.get(device.getMac());
        return b != null && b.isConnected() ? b : null;
    }

    private static BleException notConnected() {
        return new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!");
    }

    public void notify(BleDevice device, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        BleBluetooth b = connection(device);
        // Failures here are reported synchronously on the caller's thread, not posted to the main
        // thread.
        if (b == null) callback.onNotifyFailure(notConnected());
        else b.notify(serviceUuid, characteristicUuid, callback);
    }

    public void stopNotify(BleDevice device, String serviceUuid, String characteristicUuid) {
        BleBluetooth b = connection(device);
        if (b != null) b.stopNotify(serviceUuid, characteristicUuid);
    }

    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data, boolean split,
                      BleWriteCallback callback) {
        BleBluetooth b = connection(device);
        if (b == null) callback.onWriteFailure(notConnected());
        else b.write(serviceUuid, characteristicUuid, data, split, splitWriteNum, callback);
    }

    public void read(BleDevice device, String serviceUuid, String characteristicUuid, BleReadCallback callback) {
        BleBluetooth b = connection(device);
        if (b == null) callback.onReadFailure(notConnected());
        else b.read(serviceUuid, characteristicUuid, callback);
    }

    /** Stops scanning and closes every connection. */
    public void destroy() {
        // cancelScan first, so a running scan still reports its devices; then each connection the
        // controller holds is destroyed without a callback.
        cancelScan();
        if (controller != null) controller.destroy();
    }
}
