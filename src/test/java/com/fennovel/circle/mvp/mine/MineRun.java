package com.fennovel.circle.mvp.mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Test support for the mine tab: waiting on network work, and asking the backend as the signed-in user. */
public final class MineRun {

    private MineRun() {
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root showing exactly text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An order of the signed-in user, paid through the backend's Alipay notification. */
    public static void paidOrder(String subject, String amount) throws Exception {
        String id = api("POST", "/payProd/orderId", "appId=3899989").getAsJsonObject().get("orderId").getAsString();
        api("POST", "/payProd/orderInfo", "orderId=" + id + "&totalAmount=" + amount + "&subject=" + subject + "&orderType=alipay");
        api("POST", "/payProd/aliPay/synNotify", "resultStatus=9000&result=out_trade_no%3DO" + id);
    }

    /** One field of a backend GET answer as text ("" when absent or null). */
    public static String field(String path, String key) {
        try {
            com.google.gson.JsonElement v = api("GET", path, null).getAsJsonObject().get(key);
            return v == null || v.isJsonNull() ? "" : v.getAsString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data of a backend call made with the stored session's token (body: form text or null). */
    public static JsonElement api(String method, String path, String form) throws Exception {
        String token = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getToken();
        Request.Builder b = new Request.Builder().url(AppRun.startBackend() + path).header("token", token);
        b.method(method, form == null ? null : RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form));
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().get("data");
        }
    }
}
