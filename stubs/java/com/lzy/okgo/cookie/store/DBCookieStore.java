/*
 * Stand-in for OkGo's DBCookieStore (com.lzy.okgo, not served): persistent like SPCookieStore,
 * kept in its own preferences file instead of a database.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;

public class DBCookieStore extends SPCookieStore {
    public DBCookieStore(Context context) {
        super(context, "okgo_cookie_db");
    }
}
