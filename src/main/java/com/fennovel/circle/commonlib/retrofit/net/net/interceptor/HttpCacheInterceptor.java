package com.fennovel.circle.commonlib.retrofit.net.net.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor: when a request states its own Cache-Control and the server's answer has
 * none, the answer gets the request's policy, so the OkHttp cache keeps it that long. Requests
 * without one are left to the server's headers.
 */
public class HttpCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String policy = request.header("Cache-Control");
        if (!TextUtils.isEmpty(policy) && TextUtils.isEmpty(response.header("Cache-Control"))) {
            return response.newBuilder().removeHeader("Pragma").header("Cache-Control", policy).build();
        }
        return response;
    }
}
