/*
 * Stand-in for OkGo's MemoryCookieStore (com.lzy.okgo, not served): cookies per host, kept while
 * the process lives; a newer cookie with the same name, domain and path replaces the older one.
 */
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {
    protected final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<>();
            cookies.put(url.host(), hostCookies);
        }
        for (Cookie c : list) hostCookies.put(c.name() + "@" + c.domain() + c.path(), c);
        onChanged(url.host());
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) return result;
        long now = System.currentTimeMillis();
        for (Cookie c : hostCookies.values()) {
            if (c.expiresAt() > now && c.matches(url)) result.add(c);
        }
        return result;
    }

    /** Called after a host's cookies changed; persistent stores write them out here. */
    protected void onChanged(String host) {
    }
}
