/*
 * Registers a subscriber on the default EventBus and feeds WXPayEntryActivity.onResp three PayResp
 * error codes. It then checks the EventBusModel tags posted in reply, in order.
 */
package com.fennovel.jimimax.wxapi;

import static org.junit.Assert.*;

import com.fennovel.circle.commonlib.been.EventBusModel;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    public static class Tags {
        final List<String> tags = new ArrayList<>();

        @Subscribe
        public void on(EventBusModel model) {
            tags.add(model.tag);
        }
    }

    private static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void weChatPayAnswersBecomeThePayEventsThePageWaitsFor() {
        Tags page = new Tags();
        EventBus.getDefault().register(page);
        try {
            WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
            // A start that is no WeChat answer closes at once.
            assertTrue(activity.isFinishing());
            activity.onResp(payResp(BaseResp.ErrCode.ERR_OK));
            activity.onResp(payResp(BaseResp.ErrCode.ERR_USER_CANCEL));
            activity.onResp(payResp(BaseResp.ErrCode.ERR_COMM));
        } finally {
            // Unregistering in finally keeps the subscriber off the shared default bus for later
            // tests, even if a call throws.
            EventBus.getDefault().unregister(page);
        }
        // One tag per response in the same order: OK, user cancel, then a communication error.
        assertEquals(List.of("WX_PAY_SUCCESS", "WX_PAY_CALCEL", "WX_PAY_FAIL"), page.tags);
    }
}
