/*
 * Exposes command to page JavaScript, passing its JSON argument unchanged to postEventBus under
 * the tag player_command.
 */
package com.fennovel.circle.mvp.h5.jscall.thirdpartyplayer;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallThirdPartyPlayer extends JsInterface {

    @JavascriptInterface
    public void command(String jsonStr){
        postEventBus("player_command", jsonStr);
    }
}
