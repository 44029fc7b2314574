/*
 * Static JSON helpers that all share one lazily created Gson instance. The fromJson and toJson
 * overloads delegate straight to it. The formatJson pair parse JSON into a tree and pass it to the
 * chuck JsonConvertor for display formatting.
 */
package com.fennovel.circle.commonlib.net.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.readystatesoftware.chuck.internal.support.JsonConvertor;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {

    /**
     * The holder class is initialized on the first create call, so the Gson is built once, lazily,
     * under the JVM's class-initialization locking.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    private static Gson create() {
        return Convert.GsonHolder.gson;
    }

    /**
     * Declared JSON exceptions propagate to the caller; nothing in these overloads catches them.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type type) {
        return create().fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    /**
     * Any failure, such as unparsable input, returns the input string as it was.
     */
    public static String formatJson(String unformatted) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(unformatted);
            return JsonConvertor.getInstance().toJson(el);
        } catch (Exception e) {
            return unformatted;
        }
    }

    /**
     * The object is first serialized with the shared Gson; on any failure the exception message is
     * returned in place of JSON.
     */
    public static String formatJson(Object unformatted) {
        try {
            JsonParser parser = new JsonParser();
            String str = Convert.toJson(unformatted);
            JsonElement el = parser.parse(str);
            return JsonConvertor.getInstance().toJson(el);
        } catch (Exception e) {
            return e.getMessage();
        }
    }

}
