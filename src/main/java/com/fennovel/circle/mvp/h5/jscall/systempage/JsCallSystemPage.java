/*
 * Exposes two system-page openers to page JavaScript, passing each JSON argument unchanged to
 * postEventBus.
 */
package com.fennovel.circle.mvp.h5.jscall.systempage;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallSystemPage extends JsInterface {

    @JavascriptInterface
    public void openWifiPage(String jsonStr){
        postEventBus("system_wifi_page", jsonStr);
    }

    /**
     * Posts the tag system_page, which is not the tag the Wi-Fi opener uses.
     */
    @JavascriptInterface
    public void openHomePage(String jsonStr){
        postEventBus("system_page", jsonStr);
    }
}
