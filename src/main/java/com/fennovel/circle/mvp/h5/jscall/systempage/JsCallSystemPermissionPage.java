/*
 * Exposes openSettings to page JavaScript, passing its JSON argument unchanged to postEventBus
 * under the tag system_permission_page.
 */
package com.fennovel.circle.mvp.h5.jscall.systempage;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallSystemPermissionPage extends JsInterface {
    @JavascriptInterface
    public void openSettings(String json){
        postEventBus("system_permission_page", json);
    }

}
