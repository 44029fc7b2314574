/*
 * Builds RetrofitApiService implementations on one shared OkHttp setup: header and token
 * interceptors, an app-specific SSL socket factory and trust manager, the platform's default
 * hostname verifier, and a single disk cache. getApiService() keeps one static Retrofit and
 * rebuilds it whenever Constant.getBaseUrl() no longer equals the URL it was built with.
 * getApiService(String) builds a separate Retrofit on every call for an explicit URL and leaves
 * the static one untouched. getRequestBody turns a parameter map into a form-encoded body.
 */
package com.fennovel.circle.retrofit;

import android.util.Log;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.retrofit.net.net.common.RetrofitClient;
import com.fennovel.circle.commonlib.retrofit.net.net.https.SSLSocketFactoryUtils;
import com.fennovel.circle.retrofit.interceptor.HttpHeaderInterceptor;
import com.fennovel.circle.retrofit.interceptor.TokenInterceptor;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Cache;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * 单例模式retrofit操作帮助类
 */
public class RetrofitHelper {

    /**
     * Stays null until the first getApiService() call, and is replaced only by createRetrofit.
     */
    private static Retrofit retrofit;//retfrofit的实例
    private static String lastUrl = "";//上一次请求地址
    /**
     * OkHttp forbids two Cache objects on the same directory at once, so every client built here
     * reuses this instance.
     */
    private static Cache sharedCache;//共用的缓存

    /**
     * The directory and size of the first call win; arguments passed on later calls are ignored.
     */
    private static synchronized Cache getCache(File dir, int size) {
        if (sharedCache == null) {
            sharedCache = new Cache(dir, size);
        }
        return sharedCache;
    }

    /**
     * 获取APIService，baseUrl变化时重新创建retrofit
     */
    public static RetrofitApiService getApiService() {
        if (retrofit == null) {
            Log.d("hdyip", "网络retrofit==null ");
            createRetrofit();
        } else {
            // A base URL that differs from lastUrl triggers a rebuild, so services obtained
            // afterwards target the new host.
            if (!Constant.getBaseUrl().equals(lastUrl)) {
                Log.d("hdyip", "网络切换后的retrofi ");
                createRetrofit();
            }
        }
        // Creates a new proxy on each call. A service a caller created earlier keeps the Retrofit
        // and base URL it was made with.
        return retrofit.create(RetrofitApiService.class);
    }

    private static void createRetrofit() {
        File httpCacheDirectory = new File(MyApplication.getApp().getCacheDir(), "cache");
        // 100 × 1024 × 1024 = 104,857,600 bytes.
        int cacheSize = 100 * 1024 * 1024;  // 100 MB
        Cache cache = getCache(httpCacheDirectory, cacheSize);
        // build().newBuilder() copies the holder's settings, so the interceptors added below never
        // accumulate on OK_HTTP_BUILDER.
        OkHttpClient.Builder httpClientBuilder = RetrofitClient.OKHttpHolder.OK_HTTP_BUILDER.build().newBuilder();

        // Application interceptors run in the order added, header first and token second. 30 ×
        // 1000 ms gives 30 s. requireNonNull throws if the socket factory cannot be created.
        httpClientBuilder.addInterceptor(new HttpHeaderInterceptor())
                .addInterceptor(new TokenInterceptor())
                .readTimeout(30 * 1000L, TimeUnit.MILLISECONDS)     //设置读取超时时间
                .connectTimeout(30 * 1000L, TimeUnit.MILLISECONDS)
                .sslSocketFactory(Objects.requireNonNull(SSLSocketFactoryUtils.createSSLSocketFactory(MyApplication.getApp())), SSLSocketFactoryUtils.createTrustManager())
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .cache(cache);


        // The shared Retrofit builder supplies its converter and adapter settings. client and
        // baseUrl overwrite whatever an earlier build set on it.
        Retrofit.Builder builder = RetrofitClient.RetrofitHolder.RETROFIT_BUILDER;
        retrofit = builder.client(httpClientBuilder.build())
                .baseUrl(Constant.getBaseUrl())
                .build();
        // Recorded after the build so the next getApiService() finds no change.
        lastUrl = Constant.getBaseUrl();
    }

    public static void release() {
    }

    /**
     * 获取指定baseUrl的APIService
     */
    public static RetrofitApiService getApiService(String baseUrl) {
        File httpCacheDirectory = new File(MyApplication.getApp().getCacheDir(), "cache");
        int cacheSize = 100 * 1024 * 1024;  // 100 MB
        Cache cache = getCache(httpCacheDirectory, cacheSize);
        OkHttpClient.Builder httpClientBuilder = RetrofitClient.OKHttpHolder.OK_HTTP_BUILDER.build().newBuilder();
        // Sets no timeouts here, so the holder's values apply rather than the 30 s used in
        // createRetrofit.
        httpClientBuilder.addInterceptor(new HttpHeaderInterceptor())
                .addInterceptor(new TokenInterceptor())
                .sslSocketFactory(Objects.requireNonNull(SSLSocketFactoryUtils.createSSLSocketFactory(MyApplication.getApp())), SSLSocketFactoryUtils.createTrustManager())
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .cache(cache);
        // Uses the same shared builder but leaves retrofit and lastUrl as they were.
        Retrofit.Builder builder = RetrofitClient.RetrofitHolder.RETROFIT_BUILDER;
        Retrofit mRetrofit = builder.client(httpClientBuilder.build())
                .baseUrl(baseUrl)
                .build();
        return mRetrofit.create(RetrofitApiService.class);
    }

    public static RequestBody getRequestBody(Map<String, Object> parameters){
        FormBody.Builder formBuilder = new FormBody.Builder();
        // A null map yields an empty form body.
        if (parameters != null) {
            Set<String> keys = parameters.keySet();
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                String key = it.next();
                // String.valueOf turns a null value into the text "null". For example, {id=5}
                // becomes id=5.
                formBuilder.add(key, String.valueOf(parameters.get(key)));
            }
        }
        return formBuilder.build();
    }
}
