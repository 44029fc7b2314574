/*
 * Turns connectivity broadcasts into observer calls: each CONNECTIVITY_ACTION queries the network
 * type through NetworkUtil and calls onNetDisConnect for NONE, otherwise onNetConnected with the
 * type, on every observer. One static receiver is registered on the application context, so it and
 * the observer list outlive any single activity.
 */
package com.fennovel.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.fennovel.circle.commonlib.net.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Application-wide connectivity receiver: registered once by the application, it tells each
 * NetChangeObserver when the network is lost or comes back with a given type.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * Null while unregistered; guards against registering or unregistering twice.
     */
    private static NetWorkStateReceiver receiver;
    private static final List<NetChangeObserver> observers = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkUtil.NetType type = NetworkUtil.getAPNType(context);
        // Iterates a copy so an observer may register or remove observers during its callback.
        for (NetChangeObserver observer : new ArrayList<>(observers)) {
            if (type == NetworkUtil.NetType.NONE) {
                observer.onNetDisConnect();
            } else {
                observer.onNetConnected(type);
            }
        }
    }

    public static void registerNetworkStateReceiver(Context context) {
        if (receiver == null) {
            receiver = new NetWorkStateReceiver();
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void unRegisterNetworkStateReceiver(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public static void registerObserver(NetChangeObserver observer) {
        // Null and duplicate observers are ignored, so each is called once per broadcast.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removeRegisterObserver(NetChangeObserver observer) {
        observers.remove(observer);
    }
}
