/*
 * Exposes photo taking, code scanning and flashlight switching to page script; each call posts its
 * params on EventBus under take_photo, scan_code or flash_light_state for a subscriber to act on.
 */
package com.fennovel.circle.mvp.h5.jscall;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

/**
 * 系统相机
 */
public class JsCallSystemCamera extends JsInterface {
    @JavascriptInterface
    public void takePhoto(String params) {
        postEventBus("take_photo", params);
    }

    @JavascriptInterface
    public void scanCode(String params) {
        postEventBus("scan_code", params);
    }

    @JavascriptInterface
    public void setFlashlightOnOrOff(String params) {
        postEventBus("flash_light_state", params);
    }
}
