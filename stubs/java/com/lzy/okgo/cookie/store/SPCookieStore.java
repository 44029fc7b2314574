/*
 * Stand-in for OkGo's SPCookieStore (com.lzy.okgo, not served): the memory store, written through
 * to a SharedPreferences file (one entry per host) and read back when created.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore extends MemoryCookieStore {
    private final SharedPreferences prefs;

    public SPCookieStore(Context context) {
        this(context, "okgo_cookie");
    }

    protected SPCookieStore(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            HttpUrl url = HttpUrl.parse("http://" + e.getKey() + "/");
            if (url == null || !(e.getValue() instanceof Set)) continue;
            Map<String, Cookie> hostCookies = new LinkedHashMap<>();
            for (Object s : (Set<?>) e.getValue()) {
                Cookie c = Cookie.parse(url, String.valueOf(s));
                if (c != null) hostCookies.put(c.name() + "@" + c.domain() + c.path(), c);
            }
            cookies.put(e.getKey(), hostCookies);
        }
    }

    @Override
    protected void onChanged(String host) {
        Set<String> values = new HashSet<>();
        for (Cookie c : cookies.get(host).values()) {
            if (c.persistent()) values.add(c.toString());
        }
        prefs.edit().putStringSet(host, values).apply();
    }
}
