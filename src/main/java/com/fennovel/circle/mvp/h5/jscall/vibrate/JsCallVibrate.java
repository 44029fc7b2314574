/*
 * Two JavaScript-callable methods that forward their JSON argument unchanged to the event bus,
 * tagged short_vibrate or long_vibrate, without vibrating anything here.
 */
package com.fennovel.circle.mvp.h5.jscall.vibrate;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallVibrate extends JsInterface {
    @JavascriptInterface
    public void shortShake(String jsonData)
    {
        postEventBus("short_vibrate",jsonData);
    }
    @JavascriptInterface
    public void longShake(String jsonData)
    {
        postEventBus("long_vibrate",jsonData);
    }

}
