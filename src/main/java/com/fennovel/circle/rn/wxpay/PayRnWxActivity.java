/*
 * Sets up the screen from the Intent's RnPayBean, attaches the JS interface and lets the presenter
 * load the page. EventBus messages then route page calls to the presenter and payment outcomes to
 * paySuccess or payFail. payResult stores the page's result urls, and paySuccess and payFail load
 * those urls, so an outcome that arrives before payResult has run changes nothing on screen.
 */
package com.fennovel.circle.rn.wxpay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrara.MvpBaseActivity;
import com.cyrara.WaitProgressDialog;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.mvp.h5.EventTag;
import com.fennovel.circle.mvp.h5.jscall.wechatpay.JsCallWechatPay;
import com.fennovel.circle.mvp.h5.jscall.wechatpay.bean.PayResultRecvJs;
import com.fennovel.circle.rn.wxpay.bean.RnPayBean;
import com.fennovel.circle.rn.wxpay.contract.PayRnWxContract;
import com.fennovel.circle.rn.wxpay.presenter.PayRnWxPresenter;
import com.fennovel.webengine.JimiWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The pre-paid / payment web page a small app opens with jm_pay.loadPrepaidPage: loads the
 * RnPayBean's url and lets the page pay through WeChat or Alipay. The page talks to it through the
 * "JimiApp" interface (wechatpay, resultUrl, createOrder), whose calls come back here as EventBus
 * tags, as in the H5 engine; WXPayEntryActivity's result then opens the page's success or fail url.
 */
public class PayRnWxActivity extends MvpBaseActivity<PayRnWxContract.View, PayRnWxPresenter> implements PayRnWxContract.View {
    private JimiWebView mWebView;
    private ProgressBar h5ProgressBar;
    private RnPayBean rnPayBean;
    private PayResultRecvJs payResultRecvJs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_rn_wx);
        mWebView = findViewById(R.id.webView);
        h5ProgressBar = findViewById(R.id.h5ProgressBar);
        rnPayBean = (RnPayBean) getIntent().getSerializableExtra(RnPayBean.PAY_INFO_JSON);
        // A missing extra falls back to an empty RnPayBean, so the title and presenter calls below
        // still get a non-null bean.
        if (rnPayBean == null) {
            rnPayBean = new RnPayBean();
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(rnPayBean.getTitle());
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The interface is added before initWebView, so it is in place when the presenter starts
        // the page.
        mWebView.addJavascriptInterface(new JsCallWechatPay(), "JimiApp");
        getPresenter().initWebView(mWebView, this, rnPayBean, h5ProgressBar);
    }

    @Override
    protected PayRnWxPresenter createPresenter() {
        return new PayRnWxPresenter(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel model) {
        // Only String payloads are passed on; any other data type reaches the presenter as null.
        String message = model.data instanceof String ? (String) model.data : null;
        if (EventTag.WECHAT_PAY.equals(model.tag)) {
            getPresenter().wechatpay(message);
        } else if (EventTag.WECHAT_RESULT_URL.equals(model.tag)) {
            getPresenter().payResultUrl(message);
        } else if (EventTag.PAY_CREATE_ORDER.equals(model.tag)) {
            // The order request pairs the app id from the bean read in onCreate with the page's
            // message.
            getPresenter().putToCreateOrderInfoToService(rnPayBean.getAppId(), message);
        } else if (EventTag.WX_PAY_SUCCESS.equals(model.tag)) {
            paySuccess();
        } else if (EventTag.WX_PAY_FAIL.equals(model.tag)) {
            payFail();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first, so the screen closes only from the first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the default EventBus from delivering to this
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public JimiWebView getWebView() {
        return mWebView;
    }

    @Override
    public void startLoadingAnimation() {
        h5ProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoadingAnimation() {
        h5ProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void payResult(PayResultRecvJs recvJs) {
        // Only the latest result is kept, and a later call replaces the urls that paySuccess and
        // payFail use.
        payResultRecvJs = recvJs;
    }

    @Override
    public void wechatPayNotSupport() {
        showToast(getString(R.string.not_support_wxpay));
    }

    @Override
    public void finshActivity() {
        finish();
    }

    @Override
    public void paySuccess() {
        // With no stored result, or an empty success url, a success leaves the page as it is.
        if (payResultRecvJs != null && !TextUtils.isEmpty(payResultRecvJs.getSucessurl())) {
            mWebView.loadUrl(payResultRecvJs.getSucessurl(), null);
        }
    }

    @Override
    public void payFail() {
        if (payResultRecvJs != null && !TextUtils.isEmpty(payResultRecvJs.getFailurl())) {
            mWebView.loadUrl(payResultRecvJs.getFailurl(), null);
        }
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        // Closing first means a second call does not leave an earlier dialog on screen with no
        // reference left to dismiss it.
        closeProgress();
        mProgressDialog = new WaitProgressDialog();
        mProgressDialog.show(this, getString(R.string.please_wait), false);
    }

    @Override
    public void closeProgress() {
        // The field keeps the dialog after dismiss; showProgress replaces it with a new one.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
