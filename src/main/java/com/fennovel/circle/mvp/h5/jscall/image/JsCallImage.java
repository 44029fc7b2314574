/*
 * Exposes image actions to page JavaScript. Each method forwards its raw parameter to postEventBus
 * under a fixed tag and returns nothing.
 */
package com.fennovel.circle.mvp.h5.jscall.image;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallImage extends JsInterface {

    @JavascriptInterface
    public void choose(String param){
        // The tag is just choose, without an image prefix, unlike the other tags here.
        postEventBus("choose",param);
    }

    @JavascriptInterface
    public void saveToAlbum(String param){
        postEventBus("save_image_to_album",param);
    }


    @JavascriptInterface
    public void savaBase64File(String param){
        // Posts save_image_to_phone, a tag not named after the method, so a search for the method
        // name will not find it.
        postEventBus("save_image_to_phone",param);
    }

    @JavascriptInterface
    public void fileToBase64(String param){
        postEventBus("file_to_base64",param);
    }
}
