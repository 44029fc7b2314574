/*
 * Exposes location calls to page JavaScript. Each one forwards its raw parameter to postEventBus
 * under its own tag, and none returns a value.
 */
package com.fennovel.circle.mvp.h5.jscall.location;

import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallLocation extends JsInterface {

    /**
     * 获取手机位置
     * @param param 参数
     */
    @JavascriptInterface
    public void get(String param){
        postEventBus("get_location",param);
    }

    /**
     * 选择地图位置
     * @param param 参数
     */
    @JavascriptInterface
    public void choose(String param){
        postEventBus("choose_location",param);
    }

    /**
     * 导航到某个位置
     * @param param 参数
     */
    @JavascriptInterface
    public void navigation(String param){
        // The tag is plain navigation, without a location prefix like the other two, so anything
        // matching on tags must use exactly this string.
        postEventBus("navigation",param);
    }
}
