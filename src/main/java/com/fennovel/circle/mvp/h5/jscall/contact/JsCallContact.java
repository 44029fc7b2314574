/*
 * Gives page JavaScript two contact actions; each one forwards its unparsed parameter string
 * through postEventBus under its own tag and returns nothing.
 */
package com.fennovel.circle.mvp.h5.jscall.contact;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallContact extends JsInterface {

    @JavascriptInterface
    public void select(String param){
        postEventBus("select_contact",param);
    }

    @JavascriptInterface
    public void add(String param){
        postEventBus("add_contact",param);
    }
}
