package com.fennovel.jimimax.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's reply screen (WeChat opens <applicationId>.wxapi.WXEntryActivity). A granted sign-in
 * (LoginFragment's SendAuth request) is handed to LoginActivity as the EventBus event "wxCode"
 * carrying the code in msg; a refused or cancelled one just closes this screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApplication.getApp().getWxApi().handleIntent(getIntent(), this)) {
            // Not a WeChat answer: nothing to wait for.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MyApplication.getApp().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBusModel model = new EventBusModel();
            model.tag = Constant.WXCOCE;
            model.msg = ((SendAuth.Resp) resp).code;
            EventBus.getDefault().post(model);
        }
        finish();
    }
}
