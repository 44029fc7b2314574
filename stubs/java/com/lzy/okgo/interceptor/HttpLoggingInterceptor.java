/*
 * Stand-in for OkGo's HttpLoggingInterceptor (com.lzy.okgo, not served): logs each call through
 * java.util.logging under the given tag, at the chosen detail (BODY adds text bodies).
 */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level {NONE, BASIC, HEADERS, BODY}

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(request);
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (printLevel != Level.BASIC) sb.append('\n').append(request.headers());
        if (printLevel == Level.BODY && request.body() != null && !(request.body() instanceof MultipartBody)
                && isText(request.body().contentType())) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            sb.append(buffer.readUtf8());
        }
        logger.log(colorLevel, sb.toString());
        long start = System.nanoTime();
        // A failure thrown by proceed leaves without a response line here; OkGo logs it as a
        // failed call before rethrowing.
        Response response = chain.proceed(request);
        sb = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(request.url()).append(" (").append((System.nanoTime() - start) / 1000000).append("ms)");
        if (printLevel != Level.BASIC) sb.append('\n').append(response.headers());
        if (printLevel == Level.BODY && response.body() != null && isText(response.body().contentType())) {
            // Only the first 64 KiB of the body are logged here, through peekBody, where OkGo
            // reads and logs the whole body.
            sb.append(response.peekBody(64 * 1024).string());
        }
        logger.log(colorLevel, sb.toString());
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) return false;
        String s = type.toString();
        return type.type().equals("text") || s.contains("json") || s.contains("xml") || s.contains("x-www-form-urlencoded");
    }
}
