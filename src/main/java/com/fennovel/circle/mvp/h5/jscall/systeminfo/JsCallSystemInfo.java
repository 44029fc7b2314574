/*
 * Exposes getInfo to page JavaScript, passing its JSON argument unchanged to postEventBus under
 * the tag get_system_info.
 */
package com.fennovel.circle.mvp.h5.jscall.systeminfo;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallSystemInfo extends JsInterface {
    @JavascriptInterface
    public void getInfo(String jsonStr){
        postEventBus("get_system_info", jsonStr);
    }
}
