/*
 * OkHttp interceptor that sets the stored token, a form-urlencoded UTF-8 content type and the
 * app's current language on each outgoing request, then sends the rebuilt request down the chain.
 * Because header() replaces any existing value with the same name, a caller's own token or
 * language header is overwritten.
 */
package com.fennovel.circle.retrofit.interceptor;

import android.util.Log;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.utils.LanguageUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds token, content type and language headers to every request.
 */
public class HttpHeaderInterceptor implements Interceptor {
    private static final String TAG = "服务器大佬";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The token is read from shared preferences on every call, so a token saved after a
        // refresh is picked up by the next request.
        String token = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getToken();
        try {
            Log.d(TAG, "intercept");
        } catch (Exception e) {
        }
        Request build = chain.request().newBuilder().header("token", token)
                .header("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                .header("language", LanguageUtil.language(MyApplication.getApp()))
                .build();
        return chain.proceed(build);
    }
}
