/*
 * Stand-in for OkGo's cache mode (com.lzy.okgo, not served): the app only ever asks for no cache.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
