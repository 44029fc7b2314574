/*
 * Exposes a call method to page JavaScript that passes its JSON argument unchanged to the
 * inherited postEventBus under the tag call_phone.
 */
package com.fennovel.circle.mvp.h5.jscall.phone;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallPhone extends JsInterface {

    public JsCallPhone() {
    }

    @JavascriptInterface
    public void call(String JsonStr){
        postEventBus("call_phone", JsonStr);
    }
}
