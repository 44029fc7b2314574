/*
 * Picks a field list from the method name by substring, where the first match wins. It then builds
 * a Gson with an exclusion strategy that drops the ToJSData fields outside that list. Fields of
 * every other class are kept, including ToJSBean's callback, method and data.
 */
package com.fennovel.circle.rn.utlis;

import com.fennovel.circle.rn.bean.ToJSBean;
import com.fennovel.circle.rn.bean.callback.ToJSData;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * Serialises a reply whose data is a ToJSData with only the fields the called method reports
 * (ToJSData carries the fields of several replies at once). Unknown methods get every field.
 */
public class MyGson {

    private static List<String> fieldsOf(String method) {
        if (method == null) {
            return null;
        }
        // Matching uses contains and runs in this order, so a name holding both Audio and
        // download, such as downloadAudio, gets the Audio list.
        if (method.contains("Audio")) {
            return Arrays.asList("code", "userData", "status", "filePath");
        }
        if (method.contains("VoiceMode")) {
            return Arrays.asList("code", "isSpeaker");
        }
        if (method.contains("getFileList")) {
            return Arrays.asList("code", "files");
        }
        if (method.contains("download") || method.contains("upload")) {
            return Arrays.asList("code", "status", "path", "filePath", "userData", "files");
        }
        return null;
    }

    public static String getJsonByMethodName(String method, ToJSBean bean) {
        final List<String> keep = fieldsOf(method);
        if (keep == null) {
            return new Gson().toJson(bean);
        }
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Only fields declared in ToJSData itself are filtered; fields it inherits keep
                // their parent as the declaring class and are never skipped.
                return f.getDeclaringClass() == ToJSData.class && !keep.contains(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create().toJson(bean);
    }
}
