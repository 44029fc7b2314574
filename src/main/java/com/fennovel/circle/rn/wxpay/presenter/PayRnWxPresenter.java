/*
 * Drives a payment web page and the native payment apps around it. initWebView installs a view
 * client that routes each navigation through the Alipay SDK interceptor, hands WeChat pay URLs to
 * an external activity, and otherwise reloads the URL itself, optionally with a Referer header. It
 * also installs a chrome client that turns particular JavaScript console errors into close or back
 * actions. wechatpay, payResultUrl and putToCreateOrderInfoToService are called separately with
 * JSON from the page. Both clients are kept in fields so that onDestroy can destroy them after it
 * dismantles the web view.
 */
package com.fennovel.circle.rn.wxpay.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.google.gson.reflect.TypeToken;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.mvp.h5.jscall.JsCallLifeCycle;
import com.fennovel.circle.mvp.h5.jscall.wechatpay.bean.PayResultRecvJs;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.rn.wxpay.bean.RnPayBean;
import com.fennovel.circle.rn.wxpay.contract.PayRnWxContract;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.wxpay.WXPayUtils;
import com.fennovel.webengine.JimiWebView;
import com.cyrara.BasePresenter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PayRnWxPresenter extends BasePresenter<PayRnWxContract.View> implements PayRnWxContract.Presenter {
    /**
     * Set by initWebView and released by onDestroy. Both are null before setup and after teardown.
     */
    private JimiWebView.JimiWebChromeClient jimiWebChromeClient;
    private JimiWebView.JimiWebViewClient jimiWebViewClient;

    /**
     * Stores the context used for the WeChat install check and the payment call. The view is not
     * set here.
     */
    public PayRnWxPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * These lifecycle callbacks, up to onStop, do nothing for this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // With no attached view there is no web view to reach, so nothing is torn down, not even
        // the two clients.
        if (!isViewAttached()) return;
        // Each teardown step has its own try, so a failure in one step does not skip the later
        // cleanup.
        try {
            getView().stopLoadingAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JimiWebView mWebView = getView().getWebView();
            if (mWebView != null) {
                // The page is told it is unloading while it is still alive, before the view is
                // detached and destroyed.
                JsCallLifeCycle.onUnload(mWebView);
            }
            if (mWebView != null) {
                // The web view is taken out of its parent and stripped of JavaScript, history and
                // clients before destroy is called.
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }

                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.setWebViewClient(null);
                mWebView.setWebChromeClient(null);
                mWebView.clearAnimation();
                mWebView.clearView();
                mWebView.removeAllViews();
                try {
                    // Errors from destroy are swallowed because the view is being discarded
                    // anyway.
                    mWebView.destroy();
                } catch (Throwable ex) {

                }
            }
            Constant.WEB_RELOAD = "0";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Destroying and nulling the clients drops their references to the web view and to the
            // activity-bound callbacks.
            if (jimiWebChromeClient != null) {
                Log.d("PayRnWxPresenter", "清除了jimiWebChromeClient");
                jimiWebChromeClient.destroy();
                jimiWebChromeClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jimiWebViewClient != null) {
                Log.d("PayRnWxPresenter", "清除了jimiWebViewClient");
                jimiWebViewClient.destroy();
                jimiWebViewClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initWebView(JimiWebView mWebView, Activity activity, RnPayBean rnPayBean, ProgressBar h5ProgressBar) {
        if (isViewAttached()) {
            // The loading animation started here stops only in the delayed task posted from
            // onPageFinished.
            getView().startLoadingAnimation();
        }
        // A maximum of 100 matches the 0 to 100 progress values that onProgressChanged passes
        // through.
        h5ProgressBar.setMax(100);
        jimiWebViewClient = new JimiWebView.JimiWebViewClient(mWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.d("网页加载", "shouldOverrideUrlLoading: ");

                // If an Alipay client page is opened while the Alipay app is missing, a toast is
                // shown and the navigation is dropped.
                if (url.contains("https://mclient.alipay.com")) {
                    if (!checkAliPayInstalled(activity)) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.not_install_alipay), Toast
                                .LENGTH_SHORT).show();
                        return true;
                    }
                }

                PayTask task = new PayTask(activity);
                // Returns whether the SDK takes over this URL. When it does, the callback later
                // reports the outcome.
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        if (mWebView != null) {
                            mWebView.setAnimationEnable(false);
                        }
                        // A result code of "9000" calls paySuccess. Any other code, including
                        // null, calls payFail. Either call needs both a web view and an attached
                        // view.
                        if (TextUtils.equals(result.getResultCode(), "9000")) {
                            if (mWebView != null && isViewAttached()) {
                                getView().paySuccess();
                            }
                        } else {
                            if (mWebView != null && isViewAttached()) {
                                getView().payFail();
                            }
                        }
                    }
                });


                // The SDK did not take the URL, so the URL and the bean's title are recorded on
                // the web view before it is reloaded.
                if (!isIntercepted) {
                    JimiWebView.WebParam webParam = new JimiWebView.WebParam();
                    webParam.setUrl(url);
                    webParam.setTitle(rnPayBean.getTitle());
                    if (mWebView != null) {
                        mWebView.putData(webParam);
                        mWebView.setAnimationEnable(true);
                    }

                    // A WeChat pay URL opens an external activity and stops here. If starting it
                    // throws, the code falls through and loads the URL in the web view.
                    if (url.startsWith("weixin://wap/pay?") || url.startsWith("http://weixin/wap/pay")) {
                        try {
                            Intent weixinIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            activity.startActivity(weixinIntent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // For example, an empty wxReferer gives a plain loadUrl. A wxReferer of "x"
                    // loads the URL with the header map {Referer: "x"}.
                    if (StringUtils.isEmpty(rnPayBean.getWxReferer())) {
                        webView.loadUrl(url);
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", rnPayBean.getWxReferer());
                        webView.loadUrl(url, extraHeaders);
                    }

                } else {
                    // The SDK is handling the payment, so the web view steps back from the page
                    // that triggered it, if there is history to go back to.
                    if (mWebView != null) {
                        mWebView.setAnimationEnable(false);
                    }
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                    }

                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The page lifecycle events and the end of the loading animation are posted 500 ms
                // after the page finishes. The Handler is bound to the thread that calls
                // onPageFinished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JsCallLifeCycle.onLoad(mWebView, "");
                        JsCallLifeCycle.onShow(mWebView);
                        if (isViewAttached()) {
                            getView().stopLoadingAnimation();
                        }
                        mWebView.setAnimationEnable(false);
                    }
                }, 500);

            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // An error only turns off the page animation. The loading animation keeps running
                // until some page finishes.
                mWebView.setAnimationEnable(false);
            }
        };

        jimiWebChromeClient = new JimiWebView.JimiWebChromeClient(mWebView) {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // The page asks for close or back by calling willClosePage or willBackPage, which
                // are not defined, and the resulting console error text is matched here. Close
                // consumes the message. Back does nothing without history and still passes the
                // message to super.
                if (consoleMessage != null && consoleMessage.message().contains("willClosePage is not defined")) {//网页关闭
                    if (isViewAttached()) {
                        getView().finshActivity();
                    }

                    return true;
                } else if (consoleMessage != null && consoleMessage.message().contains("willBackPage is not " +
                        "defined")){
                    if(mWebView.canGoBack()){
                        mWebView.setAnimationEnable(true);
                        mWebView.goBack();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The page's load progress is copied straight onto the bar.
                h5ProgressBar.setProgress(newProgress);
            }
        };
        mWebView.setWebViewClient(jimiWebViewClient);
        mWebView.setWebChromeClient(jimiWebChromeClient);

        // A null bean leaves the clients installed but loads no page.
        if(rnPayBean==null){
            return;
        }
        JimiWebView.WebParam webParam = new JimiWebView.WebParam();
        webParam.setUrl(rnPayBean.getUrl());
        webParam.setTitle(rnPayBean.getTitle());
        mWebView.setAnimationEnable(true);
        // The first page is loaded directly with the bean's URL and title, without the Referer
        // header that later navigations use.
        mWebView.loadUrl(rnPayBean.getUrl(), webParam);
        Log.d("网页加载", "地址 ");
        // onLoad is signalled here and again in the delayed task after the page finishes.
        JsCallLifeCycle.onLoad(mWebView, "");

    }



    @Override
    public void wechatpay(String payInfo) {
        Log.d("wechatpay", "wechatpay: " + payInfo);
        // Nothing happens without an attached view. If WeChat is not installed, the view is told
        // instead of a payment being attempted.
        if (!isViewAttached()) return;
        if (!isWeChatAppInstalled(mContext)) {
            getView().wechatPayNotSupport();
            return;
        }
        WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
        try {
            JSONObject o;
            // The JSON is expected to hold the keys appid, partnerid, prepayid, package, noncestr,
            // timestamp and sign. optString gives "" for a missing key. Malformed JSON, or a
            // failure while building or sending, is only logged.
            o = new JSONObject(payInfo);
            String appid = o.optString("appid");
            builder.setAppId(appid).setPartnerId(o.optString("partnerid")).setPrepayId(o.optString("prepayid"))
                    .setPackageValue(o.optString("package")).setNonceStr(o.optString("noncestr")).setTimeStamp(o
                    .optString("timestamp")).setSign(o.optString("sign")).build().toWXPayNotSign(mContext, appid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payResultUrl(String data) {
        Log.d("payResultUrl", "payResultUrl: " + data);
        // The page's JSON is parsed with Gson into a PayResultRecvJs and passed to the view
        // unchanged.
        PayResultRecvJs recvJs = CommonUtil.jsonToBean(data, new TypeToken<PayResultRecvJs>() {
        });
        if (isViewAttached()) {
            getView().payResult(recvJs);
        }
    }
    @Override
    public void putToCreateOrderInfoToService(String appletId, String orderDetailJson) {
        // The request body carries appletId and the order JSON under orderDetail. The request runs
        // on the IO thread and its callbacks run on the main thread. An error closes the view's
        // progress.
        Map<String, Object> map = new HashMap<>();
        map.put("appletId", appletId);
        map.put("orderDetail", orderDetailJson);
        RetrofitHelper.getApiService().putToCreateOrderInfoToService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onSuccess(ResponseResult<Object> result) {
                        if (!isViewAttached()) return;
                        Log.d("PayRnWxPresenter","提交订单成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().closeProgress();
                        }
                    }

                    @Override
                    public void onException(int code) {
                        super.onException(code);
                    }
                });
    }

    /**
     * 判断微信是否安装
     */
    private boolean isWeChatAppInstalled(Context context) {
        final String WECHAT_PACKAGE = "com.tencent.mm";
        // The WeChat SDK is asked first. Only if it says no are the installed packages scanned for
        // com.tencent.mm, ignoring case. The result is false only when both checks fail.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        boolean isWXAppInstalled = iwxapi.isWXAppInstalled();
        if (isWXAppInstalled) {
            return true;
        }
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int cnt = 0; cnt < packages.size(); cnt++) {
                if (packages.get(cnt).packageName.equalsIgnoreCase(WECHAT_PACKAGE)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 判断支付宝是否安装
     */
    private boolean checkAliPayInstalled(Context context) {
        // Alipay counts as installed when some activity resolves the alipays scheme URI. A null
        // component gives false.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
}
