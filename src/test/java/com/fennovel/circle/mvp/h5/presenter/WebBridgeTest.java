/*
 * Opens WebViewActivityV2 under Robolectric against the backend that AppRun starts. Each test
 * fetches a bridge object registered on the activity's inner WebView by its JavaScript name, calls
 * it with a JSON argument as a page would, and asserts on the javascript: URL the bridge then
 * loads. The helpers share state: open stores the activity in a and its WebView in web, which js
 * and reply read, so open must run first in every test. reply waits for a named callback, so tests
 * pick distinct onSuccess/onFail names to tell which one fired. SystemProvider answers the
 * contacts and media lookups in the tests that register it.
 */
package com.fennovel.circle.mvp.h5.presenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.webkit.WebView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.h5.SmallAppContainerTest;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.h5.jscall.JsCallSystemCamera;
import com.fennovel.circle.mvp.h5.jscall.alipay.JsCallAlipay;
import com.fennovel.circle.mvp.h5.jscall.cache.JsCallCache;
import com.fennovel.circle.mvp.h5.jscall.contact.JsCallContact;
import com.fennovel.circle.mvp.h5.jscall.fileedit.JsCallFileEdit;
import com.fennovel.circle.mvp.h5.jscall.location.JsCallLocation;
import com.fennovel.circle.mvp.h5.jscall.oauth.JsCallOauth;
import com.fennovel.circle.mvp.h5.jscall.pagenavigation.JsCallJmNavigation;
import com.fennovel.circle.mvp.h5.jscall.phone.JsCallPhone;
import com.fennovel.circle.mvp.h5.jscall.screen.JsCallScreen;
import com.fennovel.circle.mvp.h5.jscall.systeminfo.JsCallSystemInfo;
import com.fennovel.circle.mvp.h5.jscall.systemnet.JsCallNet;
import com.fennovel.circle.mvp.h5.jscall.template.JsCallTemplate;
import com.fennovel.circle.mvp.h5.jscall.userinfo.JsCallUserInfo;
import com.fennovel.circle.mvp.h5.jscall.vibrate.JsCallVibrate;
import com.fennovel.circle.mvp.h5.jscall.weather.JsCallWeather;
import com.fennovel.circle.mvp.h5.jscall.websocket.JsCallWebsocket;
import com.fennovel.circle.mvp.h5.jscall.wechatshare.JsCallWechatShare;
import com.fennovel.circle.mvp.h5.jscall.wifi.JsCallWifi;
import com.fennovel.circle.mvp.home.bind.view.ZXScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The JS bridges as the page calls them, and the javascript: replies that reach the WebView. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * CB is spliced into bridge arguments, so a reply starting with javascript:ok means the
     * success callback ran and javascript:no means the failure one did.
     */
    private static final String CB = "\"onSuccess\":\"ok\",\"onFail\":\"no\"";
    /**
     * Preferences, files and system services that the bridges touch are read back from this
     * Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private WebViewActivityV2 a;
    /**
     * This is the inner view found by id inside the activity's JimiWebView; bridges are registered
     * on it and replies are loaded into it, not into the outer view.
     */
    private WebView web;

    /**
     * Points the caller's intent at WebViewActivityV2 with page.html on the local backend, then
     * runs the activity through setup so its bridges exist before a test calls them.
     */
    private void open(Intent extras) throws Exception {
        Intent intent = extras.setClass(app, WebViewActivityV2.class)
                .putExtra("activity_nav_url", AppRun.startBackend() + "/page.html");
        a = Robolectric.buildActivity(WebViewActivityV2.class, intent).setup().get();
        web = a.mWebView.findViewById(R.id.view_webview);
    }

    @SuppressWarnings("unchecked")
    private <T> T js(String name) {
        // The cast is unchecked; the caller chooses T, for example with this.<JsCallNet>js(...),
        // and a wrong type fails with a ClassCastException at the call site.
        return (T) shadowOf(web).getJavascriptInterface(name);
    }

    /** The last call into the page, with the JSON quotes unescaped. */
    private String reply(String fn) throws InterruptedException {
        // Replies can arrive after the call returns, so this blocks until a call to this function
        // is the latest URL. String.valueOf turns a null URL, before anything has loaded, into
        // "null" instead of throwing.
        SmallAppContainerTest.await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:" + fn));
        // Undoing the escaping leaves plain JSON quotes: javascript:ok('{\"code\":1}') becomes
        // javascript:ok('{"code":1}'), so tests can search for "key":"value" directly.
        return shadowOf(web).getLastLoadedUrl().replace("\\\"", "\"");
    }

    @Test
    public void systemNetworkAndScreenInfo() throws Exception {
        open(new Intent());
        this.<JsCallSystemInfo>js("jm_device_sys").getInfo("{" + CB + "}");
        String info = reply("ok");
        // Passing the reply as the message prints it in full if either field is missing.
        assertTrue(info, info.contains("\"platform\":\"Android\"") && info.contains("\"screenWidth\":\""));

        this.<JsCallNet>js("jm_device_net").getType("{\"onSuccess\":\"net\"}");
        assertTrue(reply("net").contains("networkType"));

        // keepScreenOn true must set FLAG_KEEP_SCREEN_ON on the activity's window. The ok reply is
        // awaited first so the flag is checked only after the bridge has run.
        this.<JsCallScreen>js("jm_device_screen").setKeepOnBrightness("{" + CB + ",\"keepScreenOn\":true}");
        reply("ok");
        assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void cacheAndFilesOfTheSmallApp() throws Exception {
        // The app id names the SharedPreferences file the cache writes into, as the read of
        // preferences "3899989" below shows.
        open(new Intent().putExtra("activity_nav_appid", "3899989"));
        JsCallCache cache = js("jm_cache");
        cache.set("{" + CB + ",\"key\":\"k\",\"data\":\"v1\"}");
        reply("ok");
        assertEquals("v1", app.getSharedPreferences("3899989", Context.MODE_PRIVATE).getString("k", null));
        cache.get("{\"onSuccess\":\"got\",\"onFail\":\"no\",\"key\":\"k\"}");
        assertTrue(reply("got").contains("v1"));
        cache.delete("{" + CB + ",\"key\":\"k\"}");
        // After delete, get must fail. Naming the failure callback none tells this reply apart
        // from the earlier got reply and from CB's no, which could otherwise satisfy the wait.
        cache.get("{\"onSuccess\":\"got\",\"onFail\":\"none\",\"key\":\"k\"}");
        reply("none");

        File f = new File(app.getFilesDir(), "note.txt");
        assertTrue(f.createNewFile());
        JsCallFileEdit files = js("jm_file");
        files.exist("{\"onSuccess\":\"there\",\"filePath\":\"" + f + "\"}");
        // exist answers code 1 for a file that is present.
        assertTrue(reply("there").contains("\"code\":1"));
        files.delete("{\"onSuccess\":\"gone\",\"filePath\":\"" + f + "\"}");
        // Awaiting gone before checking the file keeps the assertion from running ahead of the
        // delete.
        reply("gone");
        assertFalse(f.exists());
    }

    @Test
    public void deviceActionsAndLastKnownLocation() throws Exception {
        // Permissions are granted and the last position saved before open, so the activity starts
        // with both in place.
        AppRun.grantLaunchPermissions(app);
        SharedPreferenceUtil.getInstance(app).saveLatitude("52.52");
        SharedPreferenceUtil.getInstance(app).saveLongitude("13.4");
        open(new Intent());
        this.<JsCallLocation>js("jm_location").get("{\"onSuccess\":\"at\",\"type\":\"WGS84\"}");
        // The reply must carry the latitude saved in preferences.
        assertTrue(reply("at").contains("52.52"));

        this.<JsCallVibrate>js("jm_device_vibrate").shortShake("{" + CB + "}");
        reply("ok");
        // A short shake is expected to vibrate for 15 ms, read from the shadowed Vibrator.
        assertEquals(15, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        this.<JsCallPhone>js("jm_device_phone").call("{" + CB + ",\"phoneNumber\":\"5550100\"}");
        // Idling runs any work the bridge posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The dial intent is read from the application, while the contact picker's is read from
        // the activity because it is started for a result.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());

        this.<JsCallContact>js("jm_device_contact").select("{" + CB + "}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void wifiStateAndTemplateEncoding() throws Exception {
        // isTemplateJm with templateImei makes the user bridge's encoding reply carry the mimei:
        // prefix and this number.
        open(new Intent().putExtra("isTemplateJm", true).putExtra("templateImei", "860000000000002"));
        ((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // The Wi-Fi bridge takes no callback names; its replies go to the fixed page function
        // jmDeviceWifiCallback, here expected with code 1001 once Wi-Fi is enabled.
        this.<JsCallWifi>js("jm_dev_wifi").command("{\"command\":\"getWiFiState\"}");
        assertTrue(reply("jmDeviceWifiCallback").contains("\"code\":1001"));

        this.<JsCallUserInfo>js("jm_user").getEncoding("{" + CB + "}");
        assertTrue(reply("ok").contains("mimei:860000000000002"));
    }

    @Test
    public void backendBridgesOauthTemplateWeatherAndOrder() throws Exception {
        // The oauth, template, weather and order calls go to the backend as this signed-in user.
        AppRun.signIn(app, "h5b@example.com", "secret1");
        open(new Intent().putExtra("activity_nav_appid", "3899989").putExtra("activity_nav_productid", "P1001"));
        JsCallOauth oauth = js("jm_oauth");
        oauth.getAuthorizeCode("{" + CB + ",\"appKey\":\"k1\",\"responseType\":\"code\",\"scope\":\"base\",\"state\":\"s1\"}");
        // The authorize code must be exactly eight digits in a "code" field.
        assertTrue(reply("ok").matches(".*\"code\":\"\\d{8}\".*"));
        oauth.getUserInfo("{" + CB + ",\"appKey\":\"k1\",\"withCredentials\":\"false\"}");
        // getUserInfo with app key k1 must fail, with 300012 in the failure reply.
        assertTrue(reply("no").contains("300012"));

        this.<JsCallTemplate>js("jm_template").getConfig("{\"onSuccess\":\"cfg\"}");
        // Template config, Berlin's weather and a new order are each checked only for one marker
        // in the reply: code 0, Cloudy, and an orderId key.
        assertTrue(reply("cfg").contains("\"code\":0"));
        this.<JsCallWeather>js("jm_weather").getWeather("{\"onSuccess\":\"sky\",\"country\":\"Germany\",\"city\":\"Berlin\"}");
        assertTrue(reply("sky").contains("Cloudy"));
        this.<JsCallAlipay>js("jm_pay").getOrderId("{\"onSuccess\":\"order\"}");
        assertTrue(reply("order").contains("orderId"));
    }

    @Test
    public void websocketConnectsAndPassesPushedData() throws Exception {
        BlockingQueue<String> paths = new ArrayBlockingQueue<>(2);
        // Port 0 lets the system pick a free port, which getPort reads back when the service
        // address is set.
        WebSocketServer ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            public void onOpen(WebSocket conn, ClientHandshake hs) {
                // Records the request path and the token header of each opening handshake; the
                // queue holds two.
                paths.add(hs.getResourceDescriptor() + " " + hs.getFieldValue("token"));
                // One message is pushed as soon as the socket opens, so the test can follow it
                // through to the page.
                conn.send("{\"code\":7,\"data\":\"pushed\"}");
            }
            public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            public void onMessage(WebSocket conn, String message) { }
            public void onError(WebSocket conn, Exception ex) { }
            public void onStart() { }
        };
        ws.start();
        // Gives the server thread time to bind before its port is read.
        Thread.sleep(300);
        AppRun.signIn(app, "h5c@example.com", "secret1");
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(app);
        // Points the service address at this local server so the bridge's connect reaches it.
        prefs.setServiceEnvironment("http://127.0.0.1:" + ws.getPort());
        // encodingType and encoding form the device segment of the socket path: IMEI followed by
        // the number, as in /IMEI860000000000003/.
        open(new Intent().putExtra("encodingType", "IMEI").putExtra("encoding", "860000000000003"));
        this.<JsCallWebsocket>js("jm_webSocket").command("{\"command\":\"connect\"}");
        // Waits up to 10 seconds for the handshake; a null from poll fails the comparison below.
        String path = paths.poll(10, TimeUnit.SECONDS);
        // The path ends with the account id, and the handshake must carry the stored token.
        assertEquals("/deviceManager/app/websocket/IMEI860000000000003/" + prefs.getAccountId() + " " + prefs.getToken(), path);
        // The pushed code 7 reaches the page as 2000, so the wait is for that text before the
        // reply is read.
        SmallAppContainerTest.await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("2000"));
        assertTrue(reply("jmWebSocketCallback").contains("{\"code\":2000,\"data\":\"pushed\"}"));
        ws.stop();
    }

    @Test
    public void pageNavigationAndThirdAppJump() throws Exception {
        open(new Intent().putExtra("activity_nav_appid", "3899989"));
        // newPage must open another WebViewActivityV2 with the given url passed on unchanged in
        // activity_nav_url.
        this.<JsCallJmNavigation>js("jm_uinav").newPage("{\"url\":\"second.html\",\"title\":\"Two\",\"param\":\"p\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivityV2.class.getName(), next.getComponent().getClassName());
        assertEquals("second.html", next.getStringExtra("activity_nav_url"));

        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "other.app";
        other.activityInfo.name = "other.app.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("other://open")), other);
        // With appUrl resolvable and browserUrl empty, the bridge must start a view of appUrl and
        // answer ok.
        this.<JsCallWechatShare>js("jm_api").jumpThirdApp("{" + CB + ",\"appUrl\":\"other://open\",\"browserUrl\":\"\"}");
        reply("ok");
        assertEquals("other://open", shadowOf(a).getNextStartedActivity().getDataString());

        // closePage finishes the current activity once the main looper runs.
        this.<JsCallJmNavigation>js("jm_uinav").closePage("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void payOrderAnswersThePagesCallbacksWithItsOrder() throws Exception {
        AppRun.signIn(app, "h5p@example.com", "secret1");
        open(new Intent().putExtra("activity_nav_appid", "3899989"));
        JsCallAlipay pay = js("jm_pay");
        pay.getOrderId("{\"onSuccess\":\"order\"}");
        // Pulls the orderId value out of the reply; \w+ matches only word characters.
        String orderId = reply("order").replaceAll(".*\"orderId\":\"(\\w+)\".*", "$1");
        pay.payOrder("{" + CB + ",\"orderId\":\"" + orderId + "\",\"orderType\":\"ALI\",\"totalAmount\":\"9.90\","
                + "\"subject\":\"Plan\",\"body\":\"One month\",\"notifyUrl\":\"\"}");
        // the Alipay stand-in answers unpaid with an empty result, which the backend does not take
        String failed = reply("no");
        // The failure reply must carry the same order id together with the backend's message.
        assertTrue(failed, failed.contains("{\"orderId\":\"" + orderId + "\",\"msg\":\"no such order\"}"));
    }

    @Test
    public void repliesKeepHtmlCharacters() throws Exception {
        open(new Intent());
        this.<JsCallWifi>js("jm_dev_wifi").command("{\"command\":\"getWiFiInfo\"}");
        // "<" reaches the page as the JS string escape \u003c, not as a bare u003c
        assertTrue(reply("jmDeviceWifiCallback").contains("\"ssid\":\"\\u003cunknown ssid\\u003e\""));
    }

    @Test
    public void scanCodeRepliesWithTheScannedCode() throws Exception {
        open(new Intent());
        this.<JsCallSystemCamera>js("jm_device_camera").scanCode("{" + CB + "}");
        shadowOf(Looper.getMainLooper()).idle();
        // The scan screen is started for a result. The test builds that screen from the same
        // intent, hands it a decoded code, and feeds its result code and intent back to the web
        // activity as the system would.
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        ZXScanActivity screen = Robolectric.buildActivity(ZXScanActivity.class, scan.intent).setup().get();
        screen.handleResult(new Result("PKG-42", null, null, BarcodeFormat.QR_CODE));
        shadowOf(a).receiveResult(scan.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(reply("ok").contains("PKG-42"));
    }

    /** The system's contacts and media providers, as far as the contact picker and the camera need them. */
    public static class SystemProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Every query, whatever its URI or selection, returns the same single row with a name and
         * a number.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor row = new MatrixCursor(new String[]{"name", "number"});
            row.addRow(new Object[]{"Ann Lee", "5550100"});
            return row;
        }
        /** MediaStore.scanFile: the camera's output file, handed to the camera as a media URI. */
        public Bundle call(String method, String arg, Bundle extras) {
            // Every call, whatever its method, gets back the same fixed media URI under
            // EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
        /**
         * The remaining operations do nothing and report nothing changed.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void takePhotoRepliesWithThePhotosPath() throws Exception {
        // Registering under the media authority lets the camera flow get a URI for its output
        // file.
        Robolectric.setupContentProvider(SystemProvider.class, "media");
        // With CAMERA granted, the test expects the capture intent to be started directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open(new Intent());
        this.<JsCallSystemCamera>js("jm_device_camera").takePhoto("{" + CB + "}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // RESULT_OK with no data intent: the reply must name the file chosen before capture,
        // ending in .jpg and already on disk.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Captures the single path inside {"filePaths":["..."]}; if the reply has another shape,
        // replaceAll leaves the whole URL and the assertion fails.
        String path = reply("ok").replaceAll(".*\\{\"filePaths\":\\[\"([^\"]+)\"]}.*", "$1");
        assertTrue(path, path.endsWith(".jpg") && new File(path).exists());
    }

    @Test
    public void flashlightSwitchesTheTorchAsAsked() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera 0 is added with default characteristics so the camera manager has a camera whose
        // torch can be switched.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        open(new Intent());
        this.<JsCallSystemCamera>js("jm_device_camera").setFlashlightOnOrOff("{" + CB + ",\"state\":true}");
        // The torch state is read only after the ok reply.
        reply("ok");
        assertTrue(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void userInfoRepliesWithTheSignedInUser() throws Exception {
        AppRun.signIn(app, "h5u@example.com", "secret1");
        // The nickname is saved after sign-in, and the reply must carry it as nickName.
        SharedPreferenceUtil.getInstance(app).saveNickname("Ann");
        open(new Intent());
        this.<JsCallUserInfo>js("jm_user").getInfo("{" + CB + "}");
        assertTrue(reply("ok").contains("\"nickName\":\"Ann\""));
    }

    @Test
    public void pickedContactGoesBackWithNameAndNumber() throws Exception {
        // Registered under the contacts authority, the provider answers the lookup of the picked
        // contact's URI.
        Robolectric.setupContentProvider(SystemProvider.class, "contacts");
        open(new Intent());
        this.<JsCallContact>js("jm_device_contact").select("{" + CB + "}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The id 7 in the picked URI has no effect on the result, since the provider returns the
        // same row for any query.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://contacts/people/7")));
        String reply = reply("ok");
        assertTrue(reply, reply.contains("\"name\":\"Ann Lee\"") && reply.contains("\"number\":\"5550100\""));
    }
}
