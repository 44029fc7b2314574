/*
 * Builds the OkHttpClient that OkGo sends with, giving it 60-second timeouts, a cookie jar and
 * request logging, and installs it globally with no caching and no retries. initHttp must run
 * before cancelByTag or cancelAll do anything, since both act on the stored client.
 * setCommentHeads adds headers to OkGo's common headers for later requests.
 */
package com.fennovel.circle.commonlib.net;

import android.app.Application;

import com.fennovel.circle.commonlib.net.utils.Dbug;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

/**
 * http Manager
 */

public class COKHttpManager {

    private static COKHttpManager mCHttpManager;
    private OkHttpClient mOkHttpClient;

    /**
     * Lazy singleton; the instance holds no client until initHttp is called on it.
     */
    public static COKHttpManager getInstance() {
        if (mCHttpManager == null) {
            synchronized (COKHttpManager.class) {
                mCHttpManager = new COKHttpManager();
            }
        }
        return mCHttpManager;
    }

    public void initHttp(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时时间
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);

        //使用内存保持cookie，app退出后，cookie消失
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(application)));//保存到sharepreference
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(application)));//保存到数据库
        // OkHttpClient.Builder.cookieJar replaces any earlier jar, so this in-memory store is the
        // one the client uses; the two jars set just above do not reach it.
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));//保存到内存
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // BASIC level logs only the request line and response status, not headers or bodies.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        // Kept so cancelByTag and cancelAll can address the same client OkGo sends with.
        mOkHttpClient = builder.build();
        //必须调用初始化
        OkGo.getInstance().init(application)
                .setOkHttpClient(mOkHttpClient)               //必须设置OkHttpClient
                .setCacheMode(CacheMode.NO_CACHE)            //全局统一缓存模式，不使用缓存
                .setCacheTime(-1L)                    //全局统一缓存时间
                .setRetryCount(0)                               //全局统一超时重连次数，设为0不重试
                .addCommonHeaders(new HttpHeaders());          //全局公共头
    }

    /**
     * Cancel a network request
     */
    public void cancelByTag(Object tag) {
        // Requests made by COKHttpJsonUtils are all tagged with its instance, so passing that
        // instance cancels every JSON request; a download is tagged with its url.
        if (mOkHttpClient != null) {
            OkGo.getInstance().cancelTag(mOkHttpClient, tag);
        } else {
            Dbug.e("please call COKHttpManager.initHttp at first!!!");
        }

    }

    public void cancelAll() {
        if (mOkHttpClient != null) {
            // Does nothing before initHttp, and unlike cancelByTag it logs nothing.
            OkGo.getInstance().cancelAll(mOkHttpClient);
        }
    }

    /**
     * set comment heads
     */
    public void setCommentHeads(HttpHeaders headers) {
        // A null argument is ignored; the given headers are added to the common headers already
        // set rather than replacing them, and the call is skipped when no common headers exist.
        if (headers != null) {
            if (OkGo.getInstance() == null || OkGo.getInstance().getCommonHeaders() == null) {
                return;
            }
            OkGo.getInstance().getCommonHeaders().put(headers);
        }
    }
}
