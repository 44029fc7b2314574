package com.fennovel.jimimax.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.mvp.h5.EventTag;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity WeChat opens with the result of a payment sent by WXPayUtils (WeChat finds it by
 * the name <applicationId>.wxapi.WXPayEntryActivity). It posts WX_PAY_SUCCESS, WX_PAY_CALCEL or
 * WX_PAY_FAIL for the paying page and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.WEIXIN_PAY_APPID);
        if (!api.handleIntent(getIntent(), this)) {
            // Not a WeChat answer: nothing to wait for.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBusModel model = new EventBusModel();
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                model.tag = EventTag.WX_PAY_SUCCESS;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                model.tag = EventTag.WX_PAY_CALCEL;
            } else {
                model.tag = EventTag.WX_PAY_FAIL;
            }
            model.msg = resp.errStr;
            EventBus.getDefault().post(model);
        }
        finish();
    }
}
