/*
 * Exposes file delete, move and existence-check calls to page JavaScript. Each call hands its raw
 * parameter to postEventBus under a distinct tag and returns nothing.
 */
package com.fennovel.circle.mvp.h5.jscall.fileedit;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallFileEdit extends JsInterface {

    @JavascriptInterface
    public void delete(String param){
        postEventBus("delete_file",param);
    }

    @JavascriptInterface
    public void move(String param){
        postEventBus("move_file",param);
    }

    @JavascriptInterface
    public void exist(String param){
        // Returns void, so the page cannot get the existence answer from this call's return value.
        postEventBus("file_exist",param);
    }
}
