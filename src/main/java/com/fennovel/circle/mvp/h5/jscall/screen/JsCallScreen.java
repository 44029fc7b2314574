/*
 * Exposes three brightness methods to page JavaScript. Each passes its JSON argument unchanged to
 * postEventBus under its own tag, leaving the parsing and the screen change to whatever handles
 * that tag.
 */
package com.fennovel.circle.mvp.h5.jscall.screen;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallScreen extends JsInterface {

    @JavascriptInterface
    public void setBrightness(String jsonStr){
        postEventBus("set_screen_brightness", jsonStr);
    }

    @JavascriptInterface
    public void getBrightness(String jsonStr){
        postEventBus("get_screen_brightness", jsonStr);
    }

    @JavascriptInterface
    public void setKeepOnBrightness(String jsonStr){
        postEventBus("set_screen_keep_on_brightness", jsonStr);
    }
}
