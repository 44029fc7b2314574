/*
 * Pairs the payment screen's view with its presenter. The View exposes the web view and reacts to
 * loading, payment outcome, unsupported WeChat and close requests. The Presenter sets up the web
 * view, starts WeChat payment from JSON, forwards results and submits orders.
 */
package com.fennovel.circle.rn.wxpay.contract;

import android.app.Activity;
import android.widget.ProgressBar;

import com.fennovel.circle.mvp.h5.jscall.wechatpay.bean.PayResultRecvJs;
import com.fennovel.circle.rn.wxpay.bean.RnPayBean;
import com.fennovel.webengine.JimiWebView;
import com.cyrara.BaseView;

public interface PayRnWxContract {

    interface View extends BaseView {
        JimiWebView getWebView();
        void stopLoadingAnimation();
        void startLoadingAnimation();
        void payResult(PayResultRecvJs recvJs);
        void wechatPayNotSupport();
        void finshActivity();
        /**
         * 支付成功
         */
        void paySuccess();

        /**
         * 支付失败
         */
        void payFail();
    }

    interface Presenter {
        /**
         * Installs the web clients and loads the bean's URL, so it is expected before the page
         * shows anything.
         */
        void initWebView(JimiWebView webView, Activity activity, RnPayBean rnPayBean, ProgressBar h5ProgressBar);
        void wechatpay(String payInfo);
        void payResultUrl(String data);
        /**
         * Sends the applet id and the raw order JSON to the server. A successful reply is only
         * logged.
         */
        void putToCreateOrderInfoToService(String appId,String orderDetailJson);
    }
}
