/*
 * Drives a web-page share through WechatShareModelImpl in the Robolectric application, where
 * WeChat is not present. It checks that the listener hears exactly one failure, with code -102,
 * and no success. The test keeps pumping the main looper because the listener is reached only
 * after work on another thread.
 */
package com.fennovel.circle.mvp.h5.jscall.wechatshare.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennovel.circle.mvp.h5.jscall.wechatshare.bean.WechatShareRecvJs;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WechatShareModelImplTest {

    @Test
    public void aWebPageShareWithoutWeChatReportsTheShareFailed() throws Exception {
        WechatShareRecvJs page = new Gson().fromJson("{\"state\":\"session\",\"shareType\":\"web\","
                + "\"url\":\"http://127.0.0.1/page\",\"title\":\"T\",\"text\":\"X\"}", WechatShareRecvJs.class);
        // Listener calls are recorded as strings so the whole sequence can be compared at once.
        final List<String> heard = new ArrayList<>();
        new WechatShareModelImpl().ShareWX(RuntimeEnvironment.getApplication(), page,
                new WechatShareModelImpl.WechatShareLisener() {
                    public void shareSuccess() { heard.add("ok"); }
                    public void shareFail(int errCode, String errMsg) { heard.add("fail " + errCode); }
                });
        // The thumbnail is made on a worker thread and the share sent from the main thread.
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            // Sleeping gives the worker thread time to run, and idling then runs whatever it
            // posted to the main looper. The loop stops at the first callback or after 500 rounds,
            // about 5 seconds.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Comparing the whole list also proves that shareSuccess never ran and that the failure
        // came once.
        assertEquals(List.of("fail -102"), heard);
    }
}
