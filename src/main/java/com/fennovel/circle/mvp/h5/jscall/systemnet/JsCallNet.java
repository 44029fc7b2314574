/*
 * Exposes the network-type lookup and network-change registration to page JavaScript, passing each
 * JSON argument unchanged to postEventBus under get_net_type or net_status_change.
 */
package com.fennovel.circle.mvp.h5.jscall.systemnet;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallNet extends JsInterface {
    @JavascriptInterface
    public void getType(String jsonStr){
        postEventBus("get_net_type", jsonStr);
    }
    @JavascriptInterface
    public void setStatusChange(String jsonStr){
        postEventBus("net_status_change", jsonStr);
    }
}
