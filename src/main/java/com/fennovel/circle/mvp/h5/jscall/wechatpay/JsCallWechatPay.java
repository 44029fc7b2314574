/*
 * JavaScript-callable payment entry points, each forwarding its string argument to the event bus
 * under its own tag: wechat_pay, wechat_result_url, PAY_CREATE_ORDER or PAY_H5.
 */
package com.fennovel.circle.mvp.h5.jscall.wechatpay;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fennovel.circle.mvp.h5.base.JsInterface;

public class JsCallWechatPay extends JsInterface {

    @JavascriptInterface
    public void wechatpay(String jsonStr)
    {
        // Only wechatpay normalises its input: an empty argument or the literal text null becomes
        // a JSON object with empty onSuccess, onFail and onComplete keys.
        if(TextUtils.isEmpty(jsonStr) || jsonStr.equals("null"))
        {
            jsonStr = "{\"onSuccess\":\"\",\"onFail\":\"\",\"onComplete\":\"\"}";
        }
        postEventBus("wechat_pay",jsonStr);
    }

    @JavascriptInterface
    public void resultUrl(String jsonStr)
    {
        postEventBus("wechat_result_url",jsonStr);
    }

    @JavascriptInterface
    public void createOrder(String data) {
        postEventBus("PAY_CREATE_ORDER",data);
    }

    @JavascriptInterface
    public void loadPrepaidPage(String data) {
        postEventBus("PAY_H5",data);
    }
}
