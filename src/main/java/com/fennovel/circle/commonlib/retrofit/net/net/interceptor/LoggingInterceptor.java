/*
 * Times each call through the chain and logs one line before it with method and url, and one after
 * with status, url and elapsed milliseconds.
 */
package com.fennovel.circle.commonlib.retrofit.net.net.interceptor;

import com.fennovel.circle.commonlib.retrofit.net.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call's method, url, status and time (headers and bodies are not logged).
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "Retrofit";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        LogUtils.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Integer division truncates, so 2,999,999 ns logs as 2ms; if proceed throws, this line
        // never runs.
        LogUtils.d(TAG, "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
