/*
 * One JavaScript-callable method that posts its JSON argument unchanged to the event bus under the
 * tag getWeather.
 */
package com.fennovel.circle.mvp.h5.jscall.weather;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallWeather extends JsInterface {

    @JavascriptInterface
    public  void getWeather(String jsonData)
    {
        postEventBus("getWeather",jsonData);
    }
}
