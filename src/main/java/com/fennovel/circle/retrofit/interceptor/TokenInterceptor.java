/*
 * Reads each response body as JSON and reacts to two codes. On 300004 it gets a new token using
 * the stored refresh token, saves it and sends the request down the chain again with the new token
 * header. On 300009 it posts a "logout_by_multi_user" event and still returns the response. The
 * body is examined through a cloned buffer, so it stays readable for the caller. If the refresh
 * fails, a "logout" event is posted and an unchecked exception is thrown.
 */
package com.fennovel.circle.retrofit.interceptor;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.RequestInfo;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.common.RetrofitClient;
import com.fennovel.circle.commonlib.retrofit.net.net.https.SSLSocketFactoryUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.retrofit.RetrofitApiService;
import com.fennovel.circle.retrofit.TokenInfo;
import com.fennovel.circle.utils.LanguageUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

/**
 * Refreshes the token when the server reports it expired (300004) and retries the request;
 * posts a logout event when the account was logged in elsewhere (300009).
 */
public class TokenInterceptor implements Interceptor {
    /**
     * Charset used when the response has no content type, or when its content type names no
     * charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String baseUrl = request.url().scheme() + "://" + request.url().host() + ":" + request.url().port();
        Log.d("hdyiptoken", "intercept: " + "url" + baseUrl);

        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Long.MAX_VALUE makes the source buffer the whole body, so all of it is available to
        // examine here.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();

        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }

        // Reading from a clone leaves the original buffer unconsumed, so the response body can
        // still be read downstream.
        String bodyString = buffer.clone().readString(charset);

        RequestInfo requestInfo;
        // A body that isn't JSON raises JsonParseException, and the response is returned
        // unchanged. An empty body parses to null, which the null checks below let through.
        try {
            requestInfo = new Gson().fromJson(bodyString, RequestInfo.class);
        } catch (JsonParseException e) {
            return response;
        }
        if (requestInfo != null && requestInfo.getCode() == 300004) {
            TokenInfo tokenInfo = null;
            try {
                ResponseResult<TokenInfo> newToken = getNewToken(baseUrl);
                tokenInfo = newToken.getData();
            } catch (Exception e) { // 刷新失败
                EventBusModel logoutEvent = new EventBusModel();
                logoutEvent.tag = "logout";
                EventBus.getDefault().post(logoutEvent);
                throw new RuntimeException(e);
            }
            // Token and refresh token are each saved only when non-empty, so a partial answer
            // leaves the other stored value in place.
            if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getToken())) {
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveToken(tokenInfo.getToken());
            }
            if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getRefreshToken())) {
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveRefreshToken(tokenInfo.getRefreshToken());
            }
            // If the refresh produced no token, the retry is sent with an empty token header. The
            // retry keeps the original request's other headers and replaces only token and
            // language.
            String token = "";
            if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getToken())) {
                token = tokenInfo.getToken();
            }
            Request build = chain.request().newBuilder().header("token", token).
                    header("language", LanguageUtil.language(MyApplication.getApp()))
                    .build();
            // The first response is closed before proceeding again, so its connection and body are
            // released before the retried request.
            response.close();
            return chain.proceed(build);
        }
        if (requestInfo != null && requestInfo.getCode() == 300009) {
            EventBusModel eventBusModel = new EventBusModel();
            eventBusModel.tag = "logout_by_multi_user";
            EventBus.getDefault().post(eventBusModel);
        }

        return response;
    }

    /**
     * Same 300004 check as in intercept, applied to a raw body string. A parse failure propagates
     * as a Gson exception.
     */
    private boolean isTokenExpired(String response) {
        RequestInfo requestInfo = new Gson().fromJson(response, RequestInfo.class);
        if (requestInfo != null && requestInfo.getCode() == 300004) {
            return true;
        }
        return false;
    }

    /**
     * Calls the refreshToken endpoint synchronously, with the stored refresh token as its only
     * parameter. Retrofit's body() returns null for a non-success HTTP status, and the caller
     * treats that as a failed refresh.
     */
    private ResponseResult<TokenInfo> getNewToken(String baseUrl) throws IOException {
        String refreshToken = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getRefreshToken();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("refreshToken", refreshToken);

        Log.d("hdyiptoken", "getNewToken: " + baseUrl);
        // Starts from the shared OkHttp builder's settings and adds the header interceptor so the
        // token and language headers are sent. It also installs the app's SSL socket factory;
        // requireNonNull throws if that factory could not be created.
        OkHttpClient.Builder okBuilder = RetrofitClient.OKHttpHolder.OK_HTTP_BUILDER.build().newBuilder().addInterceptor(new HttpHeaderInterceptor())
                .sslSocketFactory(Objects.requireNonNull(SSLSocketFactoryUtils.createSSLSocketFactory(MyApplication.getApp())), SSLSocketFactoryUtils.createTrustManager())
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

        return (ResponseResult<TokenInfo>) RetrofitClient.RetrofitHolder.RETROFIT_BUILDER.client(okBuilder.build())
                .baseUrl(baseUrl)
                .build()
                .create(RetrofitApiService.class).refreshToken(paramsMap).execute().body();
    }
}
