/*
 * Exercises JMRNEngineManager.requestMethod the way the JS bundle calls it: a method name plus
 * JSON arguments that name the callbacks. Answers come back through an RCTDeviceEventEmitter proxy
 * that parses each emitted payload into toJs, and answer() polls that list for a callback name.
 * startHost builds a MainRNActivity from small-app extras and makes it the context's current
 * activity through onHostResume. Methods that need an activity, such as picking a contact or
 * showing a popup, use that host. Tests then assert on an answer's data and code, on started
 * intents, or on files and preferences.
 */
package com.fennovel.circle.rn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.h5.jscall.wechatpay.JsCallWechatPay;
import com.fennovel.circle.mvp.home.HomeRun;
import com.fennovel.circle.mvp.mine.about.bean.AppInfo;
import com.fennovel.circle.rn.about.view.AboutSmallProgrameActivity;
import com.fennovel.circle.rn.about.view.ShowProgrameInfoWindow;
import com.fennovel.circle.rn.wxpay.PayRnWxActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The small-app engine's host side: JS can't run on the JVM, so each test calls
 * JMRNEngineManager.requestMethod as the JS bundle would and reads the answers the module emits
 * to JS (kRNSendJSEventMethod) through an event emitter of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class JMRNEngineManagerTest {

    /**
     * Synchronized because answers may be emitted from background threads while answer() reads;
     * iteration still holds the list's lock, as a synchronized list requires.
     */
    private final List<JSONObject> toJs = Collections.synchronizedList(new ArrayList<>());
    private Application app;
    private ReactApplicationContext react;
    private MainRNActivity host;
    private JMRNEngineManager engine;

    @Before
    public void startHost() {
        app = RuntimeEnvironment.getApplication();
        // The extras WebViewActivityV2 passes for an RN small app (engineMode "1"). Without a bundle
        // on disk the host stops after reading them, which is all the module needs from it.
        Intent intent = new Intent(app, MainRNActivity.class).putExtra("activity_nav_appid", "app7")
                .putExtra("encoding", "868120000000001").putExtra("launch_path", "index")
                .putExtra("activity_nav_parent_url", app.getFilesDir() + "/none");
        // Only create() is run on the host, enough for it to read its extras.
        host = Robolectric.buildActivity(MainRNActivity.class, intent).create().get();
        Object emitter = proxy(DeviceEventManagerModule.RCTDeviceEventEmitter.class, (name, args) -> {
            // args[1] is the JSON payload string; the event name in args[0] is not checked, so
            // every emit is recorded.
            toJs.add(new JSONObject((String) args[1]));
            return null;
        });
        // The bridge to JS, reduced to its event emitter (the catalyst instance is native code).
        react = new ReactApplicationContext(app) {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
                return (T) emitter;
            }
        };
        engine = new JMRNEngineManager(react);
        // onHostResume sets host as the context's current activity, which activity-bound methods
        // then use.
        react.onHostResume(host);
    }

    interface Call {
        /**
         * Declares Exception so the proxy lambdas may throw checked exceptions.
         */
        Object on(String name, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Call call) {
        // Every interface method call is routed to call with just its name and arguments.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> call.on(m.getName(), a));
    }

    /** The answer JS gets on the named callback, waiting for background work (10 s at most). */
    private JSONObject answer(String callback) throws Exception {
        // Up to 200 rounds of 50 ms gives the 10 s limit; each round idles the main looper first,
        // so answers posted there are emitted.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (toJs) {
                for (JSONObject each : toJs) {
                    // Returns the first match, so an older answer with the same callback name
                    // wins; tests give each call distinct names.
                    if (callback.equals(each.optString("callback"))) return each;
                }
            }
            Thread.sleep(50);
        }
        // Failing lists everything collected so far.
        throw new AssertionError("no answer on " + callback + ", got " + toJs);
    }

    private void js(String method, String json) {
        engine.requestMethod(method, json);
    }

    @Test
    public void systemInfoDescribesThePhoneAndTheApp() throws Exception {
        js("jm_device_sys.getInfo", "{\"onSuccess\":\"info\"}");
        // The data of this answer is itself a JSON string and is parsed again.
        JSONObject info = new JSONObject(answer("info").getString("data"));
        assertEquals("Android", info.getString("platform"));
        // version is expected to be the app's versionName from the package manager.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, info.getString("version"));
        assertFalse(info.getString("screenWidth").isEmpty());
    }

    @Test
    public void filesNeedStorageAccessThenFoldersAreMadeAndFound() throws Exception {
        String dir = new File(app.getExternalFilesDir(null), "smallapp/app7/logs").getPath();
        js("jm_file.createFolder", "{\"filePath\":\"" + dir + "\",\"onSuccess\":\"made\",\"onFail\":\"denied\"}");
        // Without storage permission the fail callback gets code -10 and no folder is made.
        assertEquals(-10, answer("denied").getJSONObject("data").getInt("code"));
        assertFalse(new File(dir).exists());

        // Granting READ_EXTERNAL_STORAGE alone is enough for folder creation to go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The earlier "denied" answer stays in toJs, so this call waits on "made" rather than
        // reusing that name.
        js("jm_file.createFolder", "{\"filePath\":\"" + dir + "\",\"onSuccess\":\"made\",\"onFail\":\"x\"}");
        answer("made");
        assertTrue(new File(dir).isDirectory());
        js("jm_file.exist", "{\"filePath\":\"" + dir + "\",\"onSuccess\":\"found\"}");
        // exist is expected to report code 1 for a folder that is there.
        assertEquals(1, answer("found").getJSONObject("data").getInt("code"));
    }

    @Test
    public void storedValuesComeBackForTheSmallApp() throws Exception {
        js("jm_cache.set", "{\"key\":\"unit\",\"data\":\"km\",\"onSuccess\":\"saved\"}");
        answer("saved");
        js("jm_cache.get", "{\"key\":\"unit\",\"onSuccess\":\"read\"}");
        assertEquals("km", answer("read").getJSONObject("data").getString("data"));
        // Values are stored in SharedPreferences named after the appid the host got from
        // activity_nav_appid.
        assertEquals("km", app.getSharedPreferences("app7", 0).getString("unit", null));
    }

    @Test
    public void httpRequestsReachTheBackendSignedIn() throws Exception {
        AppRun.signIn(app, "rn-net@example.com", "secret12");
        // The url is a path on the signed-in backend; headers are passed as a JSON object.
        js("jm_net.request", "{\"url\":\"/app/user/userInfo\",\"method\":\"GET\",\"headers\":{\"Accept\":\"application/json\","
                + "\"Content-Type\":\"application/x-www-form-urlencoded\"},\"onSuccess\":\"ok\",\"onFail\":\"bad\",\"onComplete\":\"done\"}");
        JSONObject reply = new JSONObject(answer("ok").getString("data"));
        assertEquals(0, reply.getInt("code"));
        // onComplete is expected to get the same payload as onSuccess.
        assertEquals(reply.toString(), new JSONObject(answer("done").getString("data")).toString());
    }

    @Test
    public void cameraPermissionIsReportedAsHeldOrNot() throws Exception {
        // With ask 0 the permission state is expected to be reported: -210 on the fail callback
        // while not held, 0 on success once granted.
        js("jm_device_permissions.camera", "{\"ask\":0,\"onSuccess\":\"yes\",\"onFail\":\"no\"}");
        assertEquals(-210, answer("no").getJSONObject("data").getInt("code"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        js("jm_device_permissions.camera", "{\"ask\":0,\"onSuccess\":\"yes\",\"onFail\":\"no\"}");
        assertEquals(0, answer("yes").getJSONObject("data").getInt("code"));
    }

    /** The phone book, as the system contacts provider answers a picked contact. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1", "data2"});
                phones.addRow(new Object[]{"+49 170 1234567", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
            contact.addRow(new Object[]{"5", "Ann Walker", "1"});
            return contact;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickedContactGoesBackWithItsTypedPhones() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the module's contact queries to this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        js("jm_device_contact.select", "{\"onSuccess\":\"picked\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The pick is started for a result from the host, the current activity, so it is read from
        // the host's shadow.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result goes through the React context with request code 100 and a contact URI whose
        // id 5 matches the provider's row.
        react.onActivityResult(host, 100, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5")));
        JSONObject contact = answer("picked").getJSONObject("data");
        assertEquals("Ann Walker", contact.getString("name"));
        JSONObject phone = contact.getJSONArray("phones").getJSONObject(0);
        assertEquals("+49 170 1234567", phone.getString("number"));
        // The mobile phone type is expected to be labelled with R.string.type_mobile.
        assertEquals(app.getString(R.string.type_mobile), phone.getString("classifyName"));
    }

    @Test
    public void newPageOpensAWebPageWithItsTitle() {
        js("jm_uinav.newPage", "{\"url\":\"https://example.com/help.html\",\"title\":\"Help\",\"navigationBarHidden\":true}");
        // The web page is started from the application context, so it is read from the
        // application's shadow.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivityV2.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/help.html", page.getStringExtra("activity_nav_url"));
        assertEquals("Help", page.getStringExtra("activity_nav_title"));
        // The flag is expected false, so the page is loaded as a plain web page.
        assertFalse(page.getBooleanExtra("activity_nav_need_load_smallapp", true));
    }

    @Test
    public void alipayOrderEndsUnpaid() throws Exception {
        AppRun.signIn(app, "rn-pay@example.com", "secret12");
        js("jm_pay.getOrderId", "{\"onSuccess\":\"order\"}");
        // The order id sits two data levels deep in the answer.
        String orderId = answer("order").getJSONObject("data").getJSONObject("data").getString("orderId");
        js("jm_pay.payOrder", "{\"orderId\":\"" + orderId + "\",\"totalAmount\":\"9.90\",\"subject\":\"Cloud video\",\"body\":\"1 month\",\"orderType\":\"1\","
                + "\"notifyUrl\":\"\","
                + "\"onSuccess\":\"paid\",\"onFail\":\"unpaid\"}");
        // No payment completes here, so the fail callback gets the order id and the order stays at
        // status "0".
        assertEquals(orderId, answer("unpaid").getJSONObject("data").getString("orderId"));
        js("jm_pay.getDetailOrder", "{\"orderId\":\"" + orderId + "\",\"onSuccess\":\"detail\"}");
        JSONObject order = answer("detail").getJSONObject("data").getJSONObject("data");
        assertEquals("9.90", order.getString("totalAmount"));
        assertEquals("0", order.getString("orderStatus"));
        // The success callback must never have been emitted at all.
        assertTrue(toJs.toString(), toJs.stream().noneMatch(a -> "paid".equals(a.optString("callback"))));
    }

    @Test
    public void prepaidPageLoadsItsUrlAndTheWechatResultPage() throws Exception {
        js("jm_pay.loadPrepaidPage", "{\"url\":\"https://example.com/prepaid.html\",\"title\":\"Top up\"}");
        // The prepaid page is built from the intent loadPrepaidPage started, and is expected to
        // load the given url.
        PayRnWxActivity page = Robolectric.buildActivity(PayRnWxActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("https://example.com/prepaid.html", page.getWebView().getCurrentData().getUrl());
        // The success url must be recorded before the WX_PAY_SUCCESS event is posted; idling then
        // lets the page load it.
        new JsCallWechatPay().resultUrl("{\"sucessurl\":\"https://example.com/paid.html\",\"failurl\":\"x\"}");
        EventBusModel<String> paid = new EventBusModel<>();
        paid.tag = "WX_PAY_SUCCESS";
        EventBus.getDefault().post(paid);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/paid.html", shadowOf((WebView) page.getWebView().findViewById(R.id.view_webview)).getLastLoadedUrl());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void secondRowOfTheInstalledAppsPopupOpensAboutOfTheSecondApp() throws Exception {
        // The backend's address is stored as the service environment so the about screen loads
        // from it.
        SharedPreferenceUtil.getInstance(app).setServiceEnvironment(AppRun.startBackend());
        ArrayList<AppInfo> apps = new Gson().fromJson("[{\"appId\":\"3899989\",\"appName\":\"Device Panel\"},"
                + "{\"appId\":\"3899990\",\"appName\":\"Band Panel\"}]", new TypeToken<ArrayList<AppInfo>>() {}.getType());
        ShowProgrameInfoWindow.showProgrameInfo(apps, host.getWindow().getDecorView(), host);
        // Row index 1 is the second app, so the about screen must show that app's details.
        HomeRun.row(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView), 1).performClick();
        AboutSmallProgrameActivity about = Robolectric.buildActivity(AboutSmallProgrameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The time field is awaited as the sign that the about details have loaded.
        HomeRun.waitFor(() -> !text(about, R.id.tvTime).isEmpty());
        assertEquals("Band Panel", text(about, R.id.tvProgrameName));
        assertEquals("Counts the band's steps.", text(about, R.id.tvProgrameDiscrible));
        assertEquals("Band developer", text(about, R.id.tvDeveloper));
        assertEquals("1.0.0", text(about, R.id.tvVersion));
        assertEquals("2024-03-02", text(about, R.id.tvTime));
    }

    @Test
    public void wechatShareWithoutWechatFails() throws Exception {
        js("jm_api.onShare", "{\"state\":\"wx\",\"title\":\"My watch\",\"onFail\":\"notShared\"}");
        // The WeChat share is expected to fail with code -103.
        assertEquals(-103, answer("notShared").getJSONObject("data").getInt("code"));
    }

    @Test
    public void facebookShareAnswersCancelledWithNoSession() throws Exception {
        js("jm_api.onShare", "{\"state\":\"faceBook\",\"shareType\":\"web\",\"url\":\"http://x\",\"onFail\":\"fbNotShared\"}");
        // A Facebook share with no session is expected to answer the fail callback with code -100.
        assertEquals(-100, answer("fbNotShared").getJSONObject("data").getInt("code"));
    }
}
