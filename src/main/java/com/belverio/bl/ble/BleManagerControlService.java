/*
 * Keeps one GATT client for the address last passed to connect and turns its events into
 * broadcasts for this app's package. connect closes any earlier client, arms the time-out and
 * opens the link. onConnectionStateChange then either marks the link up and starts service
 * discovery, or closes the client and reopens it after the retry interval while retries remain.
 * Connection callbacks are reposted to the main looper, where they change the shared connection
 * state. Read, write and notify calls go straight to the current client and return false while
 * there is none.
 */
package com.belverio.bl.ble;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belverio.bl.ble.common.utils.BleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds the GATT connection to one lock for BleManager (bound locally) and reports what happens
 * as the broadcasts BleManager listens to. A connect attempt is retried BleConfig's retry count
 * times and gives up after its connect time-out.
 */
@SuppressLint("MissingPermission")
public class BleManagerControlService extends Service {
    private static final String PREFIX = "com.example.bluetooth.le.";
    /**
     * Descriptor that setNotify writes the enable or disable value into; a characteristic without
     * it gets only the local notification switch.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter mAdapter;
    private BluetoothGatt mGatt;
    private String mAddress;
    /**
     * mConnected separates the drop of an established link (reported as a disconnect) from a
     * failed attempt (retried); mHandDisconnect tells listeners whether disconnect() caused the
     * drop.
     */
    private boolean mConnected, mHandDisconnect;
    /**
     * Retries left for the current connect; with a count of 2, a failing device gets the first
     * attempt plus two reopens before ACTION_GATT_CONNECT_FAILURE.
     */
    private int mRetries;

    public class LocalBinder extends Binder {
        public BleManagerControlService getService() {
            return BleManagerControlService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Must succeed before connect, which returns false while there is no adapter.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager == null ? null : manager.getAdapter();
        return mAdapter != null;
    }

    public boolean connect(String address) {
        if (mAdapter == null || address == null) {
            return false;
        }
        // Drops any earlier client and its pending time-out and retry, so only one connection
        // attempt runs at a time.
        close();
        mAddress = address;
        mHandDisconnect = false;
        mRetries = BleConfig.getInstance().getConnectRetryCount();
        // One time-out covers the first attempt and every retry; only a connected state or close
        // cancels it.
        mHandler.postDelayed(mTimeout, BleConfig.getInstance().getConnectTimeOut());
        return openGatt();
    }

    private boolean openGatt() {
        BluetoothDevice device = mAdapter.getRemoteDevice(mAddress);
        // Direct connect (autoConnect false); the outcome arrives in
        // mGattCallback.onConnectionStateChange.
        mGatt = device.connectGatt(this, false, mGattCallback);
        return mGatt != null;
    }

    /**
     * Closes the client and reports the time-out when the link did not come up within the connect
     * time-out.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            close();
            broadcast("ACTION_GATT_CONNECT_FAILURE_TIME_OUT");
        }
    };

    /**
     * Reopens the client for the same address after a failed attempt; skipped while the address or
     * adapter is missing.
     */
    private final Runnable mRetry = new Runnable() {
        @Override
        public void run() {
            if (mAddress != null && mAdapter != null) openGatt();
        }
    };

    /** Disconnect asked for by the user; the disconnect broadcast reports it as such. */
    public void disconnect() {
        // Set before the GATT disconnect, so that once ACTION_GATT_DISCONNECTED arrives,
        // isHandDisconnect shows it was asked for.
        mHandDisconnect = true;
        if (mGatt != null) {
            mGatt.disconnect();
        }
    }

    public boolean isHandDisconnect() {
        return mHandDisconnect;
    }

    private void close() {
        // Cancels the pending time-out and retry first, so neither reopens or reports on a client
        // that is gone.
        mHandler.removeCallbacks(mTimeout);
        mHandler.removeCallbacks(mRetry);
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        mConnected = false;
    }

    public List<BluetoothDevice> getConnectedDevices() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        return manager.getConnectedDevices(BluetoothProfile.GATT);
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Empty list rather than null while there is no client; the services are filled in only
        // after discovery.
        return mGatt == null ? new ArrayList<BluetoothGattService>() : mGatt.getServices();
    }

    public List<BluetoothGattCharacteristic> getBluetoothCharacteristics(UUID serviceUuid) {
        BluetoothGattService service = mGatt == null ? null : mGatt.getService(serviceUuid);
        return service == null ? new ArrayList<BluetoothGattCharacteristic>() : service.getCharacteristics();
    }

    public boolean readBLECharacteristicValue(BluetoothGattCharacteristic characteristic) {
        // Only starts the read; the value comes back as ACTION_DATA_AVAILABLE through
        // onCharacteristicRead.
        return mGatt != null && mGatt.readCharacteristic(characteristic);
    }

    public boolean writeBLECharacteristicValue(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (mGatt == null) {
            return false;
        }
        characteristic.setValue(value);
        return mGatt.writeCharacteristic(characteristic);
    }

    public boolean enableCharacteristicNotify(BluetoothGattCharacteristic characteristic) {
        return setNotify(characteristic, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    public boolean enableCharacteristicIndicate(BluetoothGattCharacteristic characteristic) {
        return setNotify(characteristic, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    public boolean disableCharacteristicNotify(BluetoothGattCharacteristic characteristic) {
        return setNotify(characteristic, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
    }

    /**
     * Switches notifications on the local client, then writes value into the characteristic's
     * descriptor so the device starts or stops sending.
     */
    private boolean setNotify(BluetoothGattCharacteristic characteristic, byte[] value) {
        // value is compared by identity, so callers pass the BluetoothGattDescriptor constants;
        // any value other than DISABLE_NOTIFICATION_VALUE turns the local switch on.
        if (mGatt == null || !mGatt.setCharacteristicNotification(characteristic,
                value != BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
        if (descriptor == null) {
            // With no descriptor, the local switch alone counts as success.
            return true;
        }
        descriptor.setValue(value);
        return mGatt.writeDescriptor(descriptor);
    }

    private void broadcast(String action) {
        // Limited to this app's package, so only its own receivers get the connection and data
        // events.
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            // Reposted to the main looper so mConnected, mRetries and mGatt change on the same
            // thread as the time-out and retry runnables.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        mHandler.removeCallbacks(mTimeout);
                        mConnected = true;
                        broadcast(PREFIX + "ACTION_GATT_CONNECTED");
                        gatt.discoverServices();
                    } else if (mConnected) {
                        close();
                        broadcast(PREFIX + "ACTION_GATT_DISCONNECTED");
                    } else if (mRetries-- > 0 && mGatt != null) {
                        mGatt.close();
                        mHandler.postDelayed(mRetry, BleConfig.getInstance().getConnectRetryInterval());
                    } else {
                        close();
                        broadcast("ACTION_GATT_CONNECT_FAILURE");
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery sends nothing, so listeners never see the services-discovered
            // event for that connection.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(PREFIX + "ACTION_GATT_SERVICES_DISCOVERED");
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                dataAvailable(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            dataAvailable(gatt, characteristic);
        }
    };

    /**
     * Packs the value with the service UUID, characteristic UUID and device address; read results
     * and notifications both arrive here with the same action.
     */
    private void dataAvailable(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(PREFIX + "ACTION_DATA_AVAILABLE").setPackage(getPackageName());
        intent.putExtra(PREFIX + "EXTRA_DATA", characteristic.getValue());
        intent.putExtra("UUID_SERVICE", characteristic.getService().getUuid().toString());
        intent.putExtra("UUID_CHARACTERISTIC", characteristic.getUuid().toString());
        intent.putExtra("DEVICE_MAC", gatt.getDevice().getAddress());
        sendBroadcast(intent);
    }
}
