/*
 * Exposes four cache operations to page JavaScript. Each method hands the page's raw parameter
 * string to the inherited postEventBus along with a fixed tag. The tag is the only thing that
 * tells these calls apart, and nothing is returned to the JavaScript caller.
 */
package com.fennovel.circle.mvp.h5.jscall.cache;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallCache extends JsInterface {

    @JavascriptInterface
    public void set(String param){
        // Passes the parameter on unparsed, so any format checking happens wherever the tag is
        // handled.
        postEventBus("set_cache",param);
    }

    @JavascriptInterface
    public void get(String param){
        postEventBus("get_cache",param);
    }

    @JavascriptInterface
    public void delete(String param){
        postEventBus("delete_cache",param);
    }

    @JavascriptInterface
    public void clear(String param){
        postEventBus("clear_cache",param);
    }
}
