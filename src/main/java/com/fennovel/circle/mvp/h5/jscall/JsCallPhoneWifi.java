/*
 * Exposes Wi-Fi scan, cancel-scan and connect to page script; each call posts its params string
 * unchanged on EventBus under scan_wifi, cancel_scan_wifi or connect_wifi.
 */
package com.fennovel.circle.mvp.h5.jscall;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

/**
 * 手机wifi扫描
 */
public class JsCallPhoneWifi extends JsInterface {
    @JavascriptInterface
    public void scan(String params) {
        postEventBus("scan_wifi", params);
    }

    @JavascriptInterface
    public void cancelScan(String params) {
        postEventBus("cancel_scan_wifi", params);
    }

    @JavascriptInterface
    public void connect(String params) {
        postEventBus("connect_wifi", params);
    }
}
