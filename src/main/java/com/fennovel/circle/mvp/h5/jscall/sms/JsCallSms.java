/*
 * Exposes send to page JavaScript, passing its JSON argument unchanged to postEventBus under the
 * tag send_sms.
 */
package com.fennovel.circle.mvp.h5.jscall.sms;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallSms extends JsInterface {
    @JavascriptInterface
    public void send(String jsonStr) {
        postEventBus("send_sms", jsonStr);
    }
}
