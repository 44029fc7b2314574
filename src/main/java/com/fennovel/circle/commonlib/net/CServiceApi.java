package com.fennovel.circle.commonlib.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared state of the OkGo layer: the application context, the tokens saved at login, the
 * parameters every request carries and the EventBusModel state flags made from a request's tag.
 */
public class CServiceApi {
    /**
     * Used by COKHttpJsonUtils when a request names no url.
     */
    public static String Base_URL = "";

    private static Context context;
    private static String acessToken = "";
    private static String refreshAcessToken = "";

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAcess_Token(String token) {
        acessToken = token == null ? "" : token;
    }

    public static void setRefreshAcess_Token(String token) {
        refreshAcessToken = token == null ? "" : token;
    }

    /**
     * The caller's parameters plus the saved token (as "token") when there is one; the caller's
     * own "token" wins. Never null.
     */
    public static Map<String, String> getRequestAllParams(Map<String, String> params) {
        Map<String, String> all = new HashMap<>();
        if (acessToken.length() > 0) {
            all.put("token", acessToken);
        }
        if (params != null) {
            all.putAll(params);
        }
        return all;
    }

    /**
     * Sample parameters for HttpSampleActivity's requests to a local test server.
     */
    public static Map<String, String> getLocalTestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("name", "test");
        params.put("time", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    public static String getSuccessFlag(String tag) {
        return tag + "_success";
    }

    public static String getFailureFlag(String tag) {
        return tag + "_failure";
    }

    public static String getProgressChangedFlag(String tag) {
        return tag + "_progress";
    }
}
