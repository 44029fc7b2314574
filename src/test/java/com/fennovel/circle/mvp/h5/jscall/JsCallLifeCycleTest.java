/*
 * Checks that the lifecycle bridge turns onLoad and onShow into javascript: URLs loaded on the
 * WebView nested inside JimiWebView, read back through Robolectric's shadow of that inner view.
 */
package com.fennovel.circle.mvp.h5.jscall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.fennovel.circle.R;
import com.fennovel.webengine.JimiWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsCallLifeCycleTest {

    @Test
    public void lifecycleCallsReachThePageAsJavascript() {
        JimiWebView view = new JimiWebView(RuntimeEnvironment.getApplication());
        WebView inner = view.findViewById(R.id.view_webview);

        // The page's JSON is wrapped under a "param" key before escaping, so {"a":1} arrives as
        // {"param":{"a":1}}.
        JsCallLifeCycle.onLoad(view, "{\"a\":1}");
        // Quotes are escaped for the single-quoted JS string, so the page receives the JSON text.
        assertEquals("javascript:onLoad('{\\\"param\\\":{\\\"a\\\":1}}')", shadowOf(inner).getLastLoadedUrl());

        JsCallLifeCycle.onShow(view);
        assertEquals("javascript:onShow()", shadowOf(inner).getLastLoadedUrl());
    }
}
