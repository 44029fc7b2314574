/*
 * Holds statically initialized Gson, Retrofit and OkHttp setup shared by the network layer. The
 * Gson instance writes nulls, uses the yyyy-MM-dd HH:mm:ss date format, skips HTML escaping and
 * routes String values through StringConverter. It backs the converter factory on the shared
 * Retrofit builder, which also adapts calls to RxJava 2 types. Each holder is a nested class, so
 * its fields are created when that holder is first used.
 */
package com.fennovel.circle.commonlib.retrofit.net.net.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.fennovel.circle.commonlib.retrofit.net.net.converter.GsonConverterFactory;
import com.fennovel.circle.commonlib.retrofit.net.net.interceptor.HttpCacheInterceptor;
import com.fennovel.circle.commonlib.retrofit.net.net.interceptor.LoggingInterceptor;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitClient {

    public static class RetrofitHolder {
        static Gson gson = new GsonBuilder()
                /*
                 * 使用serializeNulls()方法，在转化为json格式的时候，就会将空值也转化过去
                 * */
                .serializeNulls()
                //配置你的Gson
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .disableHtmlEscaping()
                .registerTypeAdapter(String.class, new StringConverter())
                .create();
        /**
         * No base URL or client is set here, so users must add both before build(). This one
         * builder is shared and mutable, so settings one caller adds stay for the next.
         */
        static public Retrofit.Builder RETROFIT_BUILDER = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    public static class StringConverter implements JsonSerializer<String>, JsonDeserializer<String> {

        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Any JSON primitive becomes its text form, so the number 12 reads as "12".
            return json.getAsJsonPrimitive().getAsString();
        }

        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            // null 或 "null" 序列化为空字符串
            if (src == null || src.equals("null")) {
                return new JsonPrimitive("");
            } else {
                return new JsonPrimitive(src.toString());
            }
        }

    }

    /**
     * 用于OkHttp添加Interceptor
     */
    public static class OKHttpHolder {
        /**
         * Read and connect time out after 10,000 ms. The cache interceptor is a network
         * interceptor, so it runs only for requests that reach the network.
         */
        static public OkHttpClient.Builder OK_HTTP_BUILDER = new OkHttpClient.Builder()
                .readTimeout(Constants.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(Constants.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggingInterceptor())   //添加Log日志拦截器
                .addNetworkInterceptor(new HttpCacheInterceptor());
        /**
         * Built once when the holder loads, so interceptors added to OK_HTTP_BUILDER afterwards
         * are not in this client.
         */
        static public OkHttpClient OK_HTTP_CLIENT = OK_HTTP_BUILDER.build();
    }

}
