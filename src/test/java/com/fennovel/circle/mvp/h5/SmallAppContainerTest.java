/*
 * Tests the small-app container WebViewActivityV2 and the script bridges that drive it, against
 * the local backend. openPage builds the container for a plain URL, and inner finds the WebView
 * inside its wrapper. await polls the main looper until a condition holds. The tests cover showing
 * a device's package or a template, the back and exit controls, the map chooser, payment URLs and
 * the test launcher. They check loaded URLs, titles, started intents, toasts and posted events.
 */
package com.fennovel.circle.mvp.h5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.mvp.h5.jscall.location.JsCallLocation;
import com.fennovel.circle.mvp.h5.jscall.wechatpay.JsCallWechatPay;
import com.fennovel.circle.mvp.home.HomeRun;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The small-app container: opening a device's package, title bar, map chooser and payment URLs. */
@RunWith(RobolectricTestRunner.class)
public class SmallAppContainerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tags of events heard while this object is registered with EventBus, which is only around the
     * exit click.
     */
    private final List<String> heard = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusModel model) {
        heard.add(model.tag);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds with 50 ms sleeps, about 10 seconds in all. It returns quietly when
        // time runs out, leaving the caller's asserts to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The container showing a plain page, as the "not activated" dialog and the pay pages open it. */
    static WebViewActivityV2 openPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivityV2.class)
                .putExtra("activity_nav_url", url).putExtra("activity_nav_title", "Plain");
        return Robolectric.buildActivity(WebViewActivityV2.class, intent).setup().get();
    }

    static WebView inner(WebViewActivityV2 a) {
        // mWebView wraps the real WebView, which is its child with id view_webview.
        return a.mWebView.findViewById(R.id.view_webview);
    }

    @Test
    public void deviceSmallAppIsDownloadedUnpackedAndShown() throws Exception {
        AppRun.startBackend();
        AppRun.signIn(app, "h5a@example.com", "secret1");
        // The app id, device encoding and load flag make the container fetch the package for that
        // id rather than open a URL.
        Intent intent = new Intent(app, WebViewActivityV2.class).putExtra("activity_nav_appid", "3899989")
                .putExtra("encoding", "860000000000001").putExtra("activity_nav_need_load_smallapp", true);
        WebViewActivityV2 a = Robolectric.buildActivity(WebViewActivityV2.class, intent).setup().get();
        WebView web = inner(a);
        await(() -> web.getUrl() != null || a.isFinishing());

        assertFalse(a.isFinishing());
        String page = a.mWebView.getCurrentData().getUrl();
        // The package is unpacked and opened from its index.html, e.g.
        // smallapp/3899989/3899989/index.html. The page is then started with an onLoad call whose
        // JSON param is an empty string.
        assertTrue(page, page.startsWith("file://") && page.endsWith("/smallapp/3899989/3899989/index.html"));
        assertEquals("Device Panel", a.tvTitle.getText().toString());
        assertEquals("javascript:onLoad('{\\\"param\\\":\\\"\\\"}')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void templateCodeOnTheBindScreenLoadsTheTemplateFromTheConfiguredServer() throws Exception {
        AppRun.startBackend();
        AppRun.signIn(app, "h5t@example.com", "secret1");
        // Binding with a template code leads to the container, which opens the template package
        // under smallapp/123/appTemplate.
        WebViewActivityV2 a = (WebViewActivityV2) AppRun.follow(HomeRun.bind("mimei:H5TPL1"));
        WebView web = inner(a);
        await(() -> web.getUrl() != null || a.isFinishing());

        assertFalse(a.isFinishing());
        String page = a.mWebView.getCurrentData().getUrl();
        assertTrue(page, page.endsWith("/smallapp/123/appTemplate/index.html"));
        assertEquals("Device Template", a.tvTitle.getText().toString());
    }

    @Test
    public void backAndExitAskThePageOnceLoadedElseClose() throws Exception {
        WebViewActivityV2 notLoaded = openPage(AppRun.startBackend() + "/page.html");
        // Before the page reports that it has finished loading, back simply closes the container.
        notLoaded.layoutBack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notLoaded.isFinishing());

        WebViewActivityV2 a = openPage(AppRun.startBackend() + "/page.html");
        WebView web = inner(a);
        // Fires the page-finished callback by hand, then advances the clock 600 ms so work delayed
        // after it has run.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        a.layoutBack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the page has loaded, back is passed to the page as willBackPage instead of closing
        // the container.
        assertEquals("javascript:willBackPage()", shadowOf(web).getLastLoadedUrl());

        EventBus.getDefault().register(this);
        // Exit likewise calls willClosePage and posts finish_rnactivity, and the container stays
        // open.
        a.ivExit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        assertEquals("javascript:willClosePage()", shadowOf(web).getLastLoadedUrl());
        assertTrue(heard.contains("finish_rnactivity"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void navigationOffersInstalledMapAppsAndStartsTheChosenOne() throws Exception {
        WebViewActivityV2 a = openPage(AppRun.startBackend() + "/page.html");
        String dest = "{\"latitude\":\"22.5\",\"longitude\":\"114.0\"}";
        // With no map app installed, no chooser appears and the no_map_client toast is shown.
        new JsCallLocation().navigation(dest);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_map_client), ShadowToast.getTextOfLatestToast());

        // Installing the Google Maps package makes it the only entry in the popup list. Picking it
        // starts that package with a daddr URL built from latitude and longitude, e.g. 22.5,114.0.
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(app.getPackageManager()).installPackage(maps);
        new JsCallLocation().navigation(dest);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_map_list);
        assertEquals(1, list.getCount());
        list.performItemClick(list, 0, 0);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?daddr=22.5,114.0", started.getDataString());
        assertEquals("com.google.android.apps.maps", started.getComponent().getPackageName());
    }

    @Test
    public void paymentUrlsGoToTheWalletAndWechatResultLoadsThePagesUrl() throws Exception {
        WebViewActivityV2 a = openPage(AppRun.startBackend() + "/pay.html");
        WebView web = inner(a);
        // A weixin URL is taken over, returning true, and is started as an outside intent with the
        // same data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(a).getNextStartedActivity().getDataString());

        // An Alipay page URL with no Alipay app installed shows the not_install_alipay toast.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mclient.alipay.com/h5pay.htm");
        assertEquals(app.getString(R.string.not_install_alipay), ShadowToast.getTextOfLatestToast());

        String ok = AppRun.startBackend() + "/paid.html";
        // resultUrl stores the URL read from sucessurl, and the WX_PAY_SUCCESS event posted next
        // makes the container load it.
        new JsCallWechatPay().resultUrl("{\"sucessurl\":\"" + ok + "\",\"failurl\":\"x\"}");
        shadowOf(Looper.getMainLooper()).idle();
        EventBusModel result = new EventBusModel();
        result.tag = "WX_PAY_SUCCESS";
        EventBus.getDefault().post(result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ok, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void testLauncherLooksUpTheAppletAndOpensTheContainerWithTheTypedPackage() throws Exception {
        AppRun.startBackend();
        AppRun.signIn(app, "h5d@example.com", "secret1");
        Intent intent = new Intent(app, WebTestInputActivity.class).putExtra("activity_nav_appid", "3899989");
        // Opening the launcher with an app id looks the applet up on the backend and stores its
        // version, 1.0.0 here, in the static versionCode.
        WebTestInputActivity t = Robolectric.buildActivity(WebTestInputActivity.class, intent).setup().get();
        await(() -> WebTestInputActivity.versionCode != null);
        assertEquals("1.0.0", WebTestInputActivity.versionCode);
        ((EditText) t.findViewById(R.id.et_url)).setText("http://127.0.0.1:1/app.zip");
        ((EditText) t.findViewById(R.id.et_imei)).setText("860000000000004");
        // The typed URL and IMEI go into the container's download-url and encoding extras with the
        // load flag set, and the IMEI is also saved in the WebTest preferences. The container is
        // never built here, so the port 1 address is not contacted.
        t.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(t).getNextStartedActivity();
        assertEquals(WebViewActivityV2.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/app.zip", next.getStringExtra("activity_nav_download_url"));
        assertEquals("860000000000004", next.getStringExtra("encoding"));
        assertTrue(next.getBooleanExtra("activity_nav_need_load_smallapp", false));
        assertEquals("860000000000004", app.getSharedPreferences("WebTest", 0).getString("web_encoding", null));
        t.findViewById(R.id.btn_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(t.isFinishing());
    }
}
