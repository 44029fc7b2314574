/*
 * JavaScript-callable methods for sharing, screenshots, opening another app and entering chat;
 * each forwards its string argument unchanged to the event bus under its own tag.
 */
package com.fennovel.circle.mvp.h5.jscall.wechatshare;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallWechatShare extends JsInterface {

    @JavascriptInterface
    public void onShare(String jsonStr)
    {
        postEventBus("share_wx",jsonStr);
    }

    @JavascriptInterface
    public void screenshots(String jsonStr)
    {
        postEventBus("screenshots",jsonStr);
    }

    @JavascriptInterface
    public void jumpThirdApp(String data) {
        postEventBus("jump_third_app",data);
    }

    @JavascriptInterface
    public void entryChat(String data) {
        postEventBus("entryChat",data);
    }
}
