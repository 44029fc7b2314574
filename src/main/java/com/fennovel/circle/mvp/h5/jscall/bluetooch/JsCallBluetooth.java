/*
 * Gives page script one Bluetooth entry point, command, which posts params on EventBus tagged
 * bluetooth_command.
 */
package com.fennovel.circle.mvp.h5.jscall.bluetooch;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

/**
 * 蓝牙相关
 */
public class JsCallBluetooth extends JsInterface {
    @JavascriptInterface
    public void command(String params) {
        postEventBus("bluetooth_command", params);
    }
}
