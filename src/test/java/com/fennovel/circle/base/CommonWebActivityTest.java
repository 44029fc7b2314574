/*
 * Checks the shared web page screen end to end. A helper call from a plain activity yields the
 * start intent, and the screen is built from that intent against the local backend. The test then
 * reads back the screen's title, the URL its WebView loaded and what the back control does.
 */
package com.fennovel.circle.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    @Test
    public void showsTheTitledPageAndBackCloses() throws Exception {
        String url = AppRun.startBackend() + "/privacy.html";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.startCommonWebActivity(from, url, "Privacy");
        // Robolectric only records start requests, so the intent is taken from the caller's shadow
        // and the screen is built from it by hand.
        Intent intent = shadowOf(from).getNextStartedActivity();
        CommonWebActivity a = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        // Advances the main looper clock so the screen's startup work has run before its views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        WebView web = a.findViewById(R.id.mWebView);
        assertEquals("Privacy", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        a.findViewById(R.id.tvBack).performClick();
        assertTrue(a.isFinishing());
    }
}
