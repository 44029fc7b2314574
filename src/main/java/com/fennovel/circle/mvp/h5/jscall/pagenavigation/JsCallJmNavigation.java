/*
 * Exposes four page-navigation actions to page JavaScript. Each forwards its raw parameter string
 * through postEventBus under its own tag and returns nothing, so the JavaScript caller gets no
 * result from the call.
 */
package com.fennovel.circle.mvp.h5.jscall.pagenavigation;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallJmNavigation extends JsInterface {

    /**
     * 跳转到App内的新页面
     */
    @JavascriptInterface
    public void newPage(String params) {
        postEventBus("new_page",params);
    }

    /**
     * 返回到页面历史记录后退页面
     */
    @JavascriptInterface
    public void back(String params) {
        // The tag is plain back, so every other use of the tag must match this exact string.
        postEventBus("back",params);
    }

    /**
     * 关闭App内当前Web页面
     */
    @JavascriptInterface
    public void closePage(String params) {
        postEventBus("close_page",params);
    }

    /**
     * 关闭App内当前Web页面，跳转到H5应用的首页
     */
    @JavascriptInterface
    public void toHome(String params) {
        postEventBus("to_home",params);
    }
}
