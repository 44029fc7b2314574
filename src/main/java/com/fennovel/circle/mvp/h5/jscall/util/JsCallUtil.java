/*
 * Exposes one JavaScript-callable method that forwards its JSON argument unchanged to the event
 * bus under the tag get_burying_info.
 */
package com.fennovel.circle.mvp.h5.jscall.util;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallUtil extends JsInterface {

    @JavascriptInterface
    public void getBuryingInfo(String jsonData)
    {
        postEventBus("get_burying_info",jsonData);
    }
}
