package com.belverio.encrypt;

import android.content.Context;

import com.fennovel.circle.commonlib.net.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the lock SDK's server requests. The signing itself is SignUtils.signTopRequest2 (sorted
 * key/value pairs wrapped in the app secret, MD5); values are passed on as their text.
 */
public class HttpCrypto {
    private static HttpCrypto instance;

    public static synchronized HttpCrypto getInstance(Context context) {
        if (instance == null) {
            instance = new HttpCrypto();
        }
        return instance;
    }

    public String signTopRequest2(Map<String, Object> params) {
        Map<String, String> text = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            text.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return new SignUtils().signTopRequest2(text);
    }
}
