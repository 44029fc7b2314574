/*
 * Lets page JavaScript start and stop uploads and downloads. Each of the four methods passes its
 * raw parameter string to postEventBus under its own tag. Start and stop are separate tags, so a
 * stop call is only linked to an earlier start by whatever its parameter carries.
 */
package com.fennovel.circle.mvp.h5.jscall.filenetoperate;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallFileNetOperate extends JsInterface {

    @JavascriptInterface
    public void upload(String param){
        postEventBus("upload_file",param);
    }

    @JavascriptInterface
    public void stopUpload(String param){
        postEventBus("stop_upload_file",param);
    }

    @JavascriptInterface
    public void download(String param){
        postEventBus("download_file",param);
    }

    @JavascriptInterface
    public void stopDownload(String param){
        postEventBus("stop_download_file",param);
    }
}
