/*
 * Drives one GATT link through connect, service discovery and then one notify, read or write at a
 * time. System callbacks are re-posted to the main looper, where the user callbacks run. A single
 * pendingTimeout slot serves the connect time-out and the operation time-outs: starting one
 * cancels the last, and any discovery, descriptor, read or write answer cancels whatever is
 * pending. The link registers itself in the controller only after services are discovered, and
 * removes itself on disconnect, failure or destroy.
 */
package com.fennovel.ble.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fennovel.ble.callback.BleGattCallback;
import com.fennovel.ble.callback.BleNotifyCallback;
import com.fennovel.ble.callback.BleReadCallback;
import com.fennovel.ble.callback.BleWriteCallback;
import com.fennovel.ble.data.BleDevice;
import com.fennovel.ble.exception.BleException;
import com.fennovel.ble.utils.BleLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One GATT connection: connects (with retries and a time-out), then runs notify, read and split
 * writes on it, reporting on the main thread. An operation without an answer within the
 * operate time-out fails with a time-out BleException.
 */
@SuppressLint("MissingPermission")
public class BleBluetooth {
    /**
     * Client Characteristic Configuration Descriptor (0x2902) from the Bluetooth standard; writing
     * ENABLE_NOTIFICATION_VALUE to it asks the peer to send notifications.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final MultipleBluetoothController controller;
    private final BleDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BleGattCallback gattCallback;
    /**
     * connected is true only from successful discovery until the next disconnect; active marks an
     * app-requested close, which stops retries and connect-failure reports and becomes
     * isActiveDisConnected.
     */
    private boolean connected, active;
    /**
     * Decremented on each failed attempt before the link is ready.
     */
    private int retriesLeft;
    private long retryInterval, operateTimeout;
    /**
     * Synchronized because the GATT callback thread reads it before posting; one callback per
     * characteristic UUID string, so a later notify on the same characteristic replaces the
     * earlier one.
     */
    private final Map<String, BleNotifyCallback> notifyCallbacks = Collections.synchronizedMap(new HashMap<String, BleNotifyCallback>());
    /**
     * Only one read and one write are tracked; a new call replaces an unfinished one.
     */
    private BleReadCallback readCallback;
    private BleWriteCallback writeCallback;
    /**
     * Packets of the current write; packetIndex points at the packet awaiting confirmation.
     */
    private byte[][] packets;
    private int packetIndex;
    private Runnable pendingTimeout;
    /**
     * Kept so destroy and connectFailed can cancel a reconnect still waiting its interval.
     */
    private Runnable pendingRetry;

    /**
     * Package-private: connections are made through MultipleBluetoothController.buildConnecting.
     */
    BleBluetooth(MultipleBluetoothController controller, BleDevice device) {
        this.controller = controller;
        this.device = device;
    }

    public BleDevice getDevice() {
        return device;
    }

    public BluetoothGatt getBluetoothGatt() {
        return gatt;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect(final Context context, final boolean autoConnect, BleGattCallback callback,
                        int retries, long interval, long connectOverTime, long operateTimeout) {
        this.gattCallback = callback;
        this.retriesLeft = retries;
        this.retryInterval = interval;
        this.operateTimeout = operateTimeout;
        if (callback != null) {
            callback.onStartConnect();
        }
        gatt = device.getDevice().connectGatt(context, autoConnect, coreCallback);
        // This time-out covers the whole connect, retries and discovery included, and only
        // discovery or connectFailed cancels it: with 10000 ms, a 5000 ms retry interval and two
        // retries, the time-out can fire during a retry wait, and connectFailed then cancels that
        // retry.
        startTimeout(connectOverTime, new Runnable() {
            @Override
            public void run() {
                connectFailed(new BleException(BleException.ERROR_CODE_TIMEOUT, "connect timeout"));
            }
        });
    }

    public void disconnect() {
        // Set before disconnecting so the coming state change is reported as active and starts no
        // retry.
        active = true;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void destroy() {
        // Marks the close as app-requested and clears all pending work; no user callback is made
        // here.
        active = true;
        connected = false;
        cancelTimeout();
        if (pendingRetry != null) {
            handler.removeCallbacks(pendingRetry);
            pendingRetry = null;
        }
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        controller.remove(this);
    }

    private void connectFailed(BleException exception) {
        // Failure path: cancel the time-out and any retry, close the GATT, unregister (a no-op if
        // never registered), then report.
        cancelTimeout();
        if (pendingRetry != null) {
            handler.removeCallbacks(pendingRetry);
            pendingRetry = null;
        }
        if (gatt != null) {
            gatt.close();
        }
        controller.remove(this);
        if (gattCallback != null) {
            gattCallback.onConnectFail(device, exception);
        }
    }

    /**
     * Null when there is no GATT, no such service or no such characteristic; UUID.fromString
     * throws on a malformed UUID string.
     */
    private BluetoothGattCharacteristic find(String serviceUuid, String characteristicUuid) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    public void notify(String serviceUuid, String characteristicUuid, final BleNotifyCallback callback) {
        BluetoothGattCharacteristic ch = find(serviceUuid, characteristicUuid);
        // setCharacteristicNotification only enables local delivery; the descriptor write below
        // tells the peer.
        if (ch == null || !gatt.setCharacteristicNotification(ch, true)) {
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support notify!"));
            return;
        }
        // Registered before the descriptor write, so onDescriptorWrite finds this callback.
        notifyCallbacks.put(ch.getUuid().toString(), callback);
        BluetoothGattDescriptor descriptor = ch.getDescriptor(CCCD);
        // Without a CCCD, success is reported at once and no time-out is started.
        if (descriptor == null) {
            callback.onNotifySuccess();
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!gatt.writeDescriptor(descriptor)) {
            notifyCallbacks.remove(ch.getUuid().toString());
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt writeDescriptor fail"));
            return;
        }
        // The answer comes in onDescriptorWrite; on time-out the callback stays registered for
        // notifications.
        startTimeout(operateTimeout, new Runnable() {
            @Override
            public void run() {
                callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "notify timeout"));
            }
        });
    }

    public void stopNotify(String serviceUuid, String characteristicUuid) {
        BluetoothGattCharacteristic ch = find(serviceUuid, characteristicUuid);
        if (ch == null) {
            return;
        }
        // Removed first, so notifications still arriving are dropped and the descriptor answer
        // finds no callback to report to.
        notifyCallbacks.remove(ch.getUuid().toString());
        gatt.setCharacteristicNotification(ch, false);
        BluetoothGattDescriptor descriptor = ch.getDescriptor(CCCD);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    public void read(String serviceUuid, String characteristicUuid, final BleReadCallback callback) {
        BluetoothGattCharacteristic ch = find(serviceUuid, characteristicUuid);
        // A false return from readCharacteristic means the request was not queued, so it fails at
        // once.
        if (ch == null || !gatt.readCharacteristic(ch)) {
            callback.onReadFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt readCharacteristic fail"));
            return;
        }
        readCallback = callback;
        startTimeout(operateTimeout, new Runnable() {
            @Override
            public void run() {
                // Cleared so a late answer after the time-out is dropped.
                readCallback = null;
                callback.onReadFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "read timeout"));
            }
        });
    }

    /** Writes the data in packets of at most splitNum bytes (one packet when split is false). */
    public void write(String serviceUuid, String characteristicUuid, byte[] data, boolean split, int splitNum,
                      BleWriteCallback callback) {
        BluetoothGattCharacteristic ch = find(serviceUuid, characteristicUuid);
        if (ch == null || data == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!"));
            return;
        }
        // Packet size is splitNum when split, else the whole data; both are at least 1 so the
        // division below is safe.
        int size = split ? Math.max(1, splitNum) : Math.max(1, data.length);
        // Ceiling division: 45 bytes at size 20 gives (45 + 19) / 20 = 3 packets, the last one 5
        // bytes; empty data still gives one empty packet.
        int count = Math.max(1, (data.length + size - 1) / size);
        packets = new byte[count][];
        for (int i = 0; i < count; i++) {
            packets[i] = Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size));
        }
        // Resets the packet state, so a write started during another replaces it.
        packetIndex = 0;
        writeCallback = callback;
        writeNext(ch);
    }

    private void writeNext(BluetoothGattCharacteristic ch) {
        // Captured so the time-out reports to this write's callback even if a new write replaces
        // writeCallback.
        final BleWriteCallback callback = writeCallback;
        ch.setValue(packets[packetIndex]);
        if (!gatt.writeCharacteristic(ch)) {
            // Cleared so no later answer is reported for a write that already failed.
            writeCallback = null;
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt writeCharacteristic fail"));
            return;
        }
        startTimeout(operateTimeout, new Runnable() {
            @Override
            public void run() {
                writeCallback = null;
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "write timeout"));
            }
        });
    }

    private void startTimeout(long millis, Runnable onTimeout) {
        // Only one time-out can be pending; starting a new one silently drops the old.
        cancelTimeout();
        pendingTimeout = onTimeout;
        handler.postDelayed(onTimeout, millis);
    }

    private void cancelTimeout() {
        if (pendingTimeout != null) {
            handler.removeCallbacks(pendingTimeout);
            pendingTimeout = null;
        }
    }

    private final BluetoothGattCallback coreCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onState(g, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any discovery answer ends the connect time-out, success or not.
                    cancelTimeout();
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // The only place connected becomes true; the link is registered before
                        // success is reported.
                        connected = true;
                        controller.add(BleBluetooth.this);
                        if (gattCallback != null) gattCallback.onConnectSuccess(device, g, status);
                    } else {
                        connectFailed(new BleException(status, "GATT discover services exception occurred!"));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            final byte[] value = ch.getValue();
            // Notifications for characteristics with no registered callback are dropped here.
            final BleNotifyCallback callback = notifyCallbacks.get(ch.getUuid().toString());
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCharacteristicChanged(value);
                    }
                });
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
            final BleNotifyCallback callback = notifyCallbacks.get(descriptor.getCharacteristic().getUuid().toString());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The time-out is cancelled even with no callback, as after stopNotify.
                    cancelTimeout();
                    if (callback == null) return;
                    if (status == BluetoothGatt.GATT_SUCCESS) callback.onNotifySuccess();
                    else callback.onNotifyFailure(new BleException(status, "GATT exception occurred!"));
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, final int status) {
            final byte[] value = ch.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Taken and cleared first, so the callback may start a new read from inside
                    // onReadSuccess.
                    BleReadCallback callback = readCallback;
                    readCallback = null;
                    cancelTimeout();
                    if (callback == null) return;
                    if (status == BluetoothGatt.GATT_SUCCESS) callback.onReadSuccess(value);
                    else callback.onReadFailure(new BleException(status, "GATT exception occurred!"));
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, final BluetoothGattCharacteristic ch, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // writeCallback stays set across packets of one write and is cleared only on
                    // failure or after the last packet.
                    BleWriteCallback callback = writeCallback;
                    cancelTimeout();
                    if (callback == null) return;
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        writeCallback = null;
                        callback.onWriteFailure(new BleException(status, "GATT exception occurred!"));
                        return;
                    }
                    // Reported per packet: 3 packets give (1,3), (2,3) and (3,3), each followed by
                    // the next packet's send and its own time-out.
                    callback.onWriteSuccess(packetIndex + 1, packets.length, packets[packetIndex]);
                    if (++packetIndex < packets.length) {
                        writeNext(ch);
                    } else {
                        writeCallback = null;
                    }
                }
            });
        }
    };

    private void onState(BluetoothGatt g, int status, int newState) {
        // The connect time-out keeps running until discovery answers.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            g.discoverServices();
        } else if (connected) {
            connected = false;
            g.close();
            controller.remove(this);
            if (gattCallback != null) gattCallback.onDisConnected(active, device, g, status);
        } else if (!active && retriesLeft-- > 0) {
            BleLog.i("connect fail, retry; " + retriesLeft + " left");
            g.close();
            handler.postDelayed(pendingRetry = new Runnable() {
                @Override
                public void run() {
                    pendingRetry = null;
                    gatt = device.getDevice().connectGatt(controller.getContext(), false, coreCallback);
                }
            }, retryInterval);
        } else if (!active) {
            connectFailed(new BleException(status, "GATT exception occurred!"));
        }
    }
}
