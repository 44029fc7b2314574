/*
 * Shows how the base URL is chosen. A saved service environment that looks like a URL wins;
 * otherwise the region flag picks a built-in default. The WebSocket address follows whichever base
 * is in use, with http giving ws, https giving wss, and a fixed path added.
 */
package com.fennovel.circle.commonlib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fennovel.base.JimiBaseSDK;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved service environment is what points the app at a server. */
@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    @Test
    public void baseUrlComesFromTheSavedSettingElseTheRegionDefault() {
        Application app = RuntimeEnvironment.getApplication();
        JimiBaseSDK.init(app);
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(app);

        prefs.setServiceEnvironment("http://127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080", Constant.getBaseUrl());
        assertEquals("ws://127.0.0.1:8080/deviceManager/app/websocket/", Constant.setWebSocketUrl());

        prefs.setServiceEnvironment("not a url");
        assertEquals(Constant.GERMANY_URL, Constant.getBaseUrl());
        // The region flag is set through a static call, so it is put back at the end for later
        // tests. An https base yields a wss socket URL, and the version-check URL is the China
        // base itself.
        JimiBaseSDK.setIsChina(true);
        assertEquals(Constant.CHINA_BASE_URL, Constant.getBaseUrl());
        assertEquals("https keeps its scheme", Constant.CHINA_BASE_URL, Constant.getCheckVersionUrl());
        assertEquals("wss://apis.cloudhub.example/deviceManager/app/websocket/", Constant.setWebSocketUrl());
        JimiBaseSDK.setIsChina(false);
    }
}
