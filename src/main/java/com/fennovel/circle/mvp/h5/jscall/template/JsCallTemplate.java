/*
 * Exposes three template calls to page JavaScript. Each passes its JSON argument unchanged to
 * postEventBus under template_getconfig, template_listendpoint or template_simulator_binduser, for
 * a handler of that tag to act on.
 */
package com.fennovel.circle.mvp.h5.jscall.template;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallTemplate extends JsInterface {

    @JavascriptInterface
    public void getConfig(String jsonStr){
        postEventBus("template_getconfig", jsonStr);
    }

    @JavascriptInterface
    public void listEndpoint(String jsonStr){
        postEventBus("template_listendpoint", jsonStr);
    }

    @JavascriptInterface
    public void simulatorBindUser(String jsonStr){
        postEventBus("template_simulator_binduser", jsonStr);
    }
}
