/*
 * One JavaScript-callable method that forwards a command string unchanged to the event bus under
 * the tag websocket_command.
 */
package com.fennovel.circle.mvp.h5.jscall.websocket;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallWebsocket extends JsInterface {
    @JavascriptInterface
    public void command(String command)
    {
        postEventBus("websocket_command",command);
    }
}
