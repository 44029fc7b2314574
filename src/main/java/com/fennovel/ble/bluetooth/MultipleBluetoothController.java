/*
 * Registry of live connections by MAC, in insertion order, with every method synchronized because
 * BleManager queries it from caller threads while BleBluetooth changes it on the main thread. A
 * connection built here is registered only once its services are discovered.
 */
package com.fennovel.ble.bluetooth;

import android.content.Context;

import com.fennovel.ble.data.BleDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The connections BleManager holds, by MAC address.
 */
public class MultipleBluetoothController {
    private final Map<String, BleBluetooth> connections = new LinkedHashMap<>();
    private final Context context;

    public MultipleBluetoothController(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }

    public synchronized BleBluetooth buildConnecting(BleDevice device) {
        return new BleBluetooth(this, device);
    }

    synchronized void add(BleBluetooth bluetooth) {
        // An existing entry for the same MAC is replaced.
        connections.put(bluetooth.getDevice().getMac(), bluetooth);
    }

    synchronized void remove(BleBluetooth bluetooth) {
        // Removes only this very object, so an old link failing or closing cannot evict a newer
        // one for the same MAC.
        if (connections.get(bluetooth.getDevice().getMac()) == bluetooth) {
            connections.remove(bluetooth.getDevice().getMac());
        }
    }

    public synchronized BleBluetooth get(String mac) {
        return mac == null ? null : connections.get(mac);
    }

    /** The connected devices. */
    public synchronized List<BleDevice> getDeviceList() {
        List<BleDevice> list = new ArrayList<>();
        for (BleBluetooth b : connections.values()) {
            if (b.isConnected()) list.add(b.getDevice());
        }
        return list;
    }

    public synchronized void destroy() {
        // A copy, because each destroy calls remove on this map.
        for (BleBluetooth b : new ArrayList<>(connections.values())) {
            b.destroy();
        }
        connections.clear();
    }
}
