/*
 * Stand-in for OkGo's HttpHeaders (com.lzy.okgo, not served): ordered header names and values.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }

    public void applyTo(okhttp3.Request.Builder builder) {
        for (Map.Entry<String, String> e : headersMap.entrySet()) builder.header(e.getKey(), e.getValue());
    }
}
