package com.fennovel.circle.mvp.h5.jscall.wifi;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

/**
 * javascript 调用原生
 * 用于 weview 内与 原生 交互
 *
 */
public class JsCallWifi extends JsInterface {

    /**
     * 根据命令 对 wifi 操作
     */
    @JavascriptInterface
    public void command(String data) {
        // The string from JavaScript is posted unchanged under the key "wifi_command"; whoever
        // subscribes must parse it.
        postEventBus("wifi_command",data);
    }

}
