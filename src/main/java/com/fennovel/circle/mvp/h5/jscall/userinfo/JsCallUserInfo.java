/*
 * Exposes four user and device lookups to page JavaScript. Each passes its JSON argument unchanged
 * to postEventBus under its own tag and returns nothing, so any result must come back through the
 * handler of that tag rather than a return value.
 */
package com.fennovel.circle.mvp.h5.jscall.userinfo;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallUserInfo extends JsInterface {

    @JavascriptInterface
    public void getInfo(String jsonStr){
        postEventBus("get_user_info", jsonStr);
    }
    @JavascriptInterface
    public void getDeviceInfo(String jsonStr){
        postEventBus("get_device_info",jsonStr);
    }
    @JavascriptInterface
    public void getImei(String jsonStr){
        postEventBus("get_device_imei",jsonStr);
    }
    @JavascriptInterface
    public void getEncoding(String jsonStr){
        postEventBus("get_device_encoding",jsonStr);
    }
}
