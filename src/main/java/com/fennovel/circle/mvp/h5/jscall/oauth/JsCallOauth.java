/*
 * Exposes four authorization-related calls to page JavaScript. Each passes its raw parameter to
 * postEventBus under a fixed tag and returns void, so no result is returned directly to the
 * caller.
 */
package com.fennovel.circle.mvp.h5.jscall.oauth;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallOauth  extends JsInterface {

    /**
     * 获取临时授权码
     * @param param
     */
    @JavascriptInterface
    public void getAuthorizeCode(String param){
        postEventBus("get_authorize_code",param);
    }

    /**
     * 获取用户的授权状态
     * @param param
     */
    @JavascriptInterface
    public void obtainPermission(String param){
        postEventBus("obtain_permission",param);
    }

    /**
     * 获取给三方应用访问的用户信息
     * @param param
     */
    @JavascriptInterface
    public void getUserInfo(String param){
        // Uses the tag get_oauth_user_info, which differs from the method name, keeping it
        // separate from any other user-info tag.
        postEventBus("get_oauth_user_info",param);
    }

    /**
     * 展示调用方的信息
     * @param param
     */
    @JavascriptInterface
    public void prospectus(String param){
        postEventBus("prospectus",param);
    }
}
